/*
 * Robolectric tests for income, points, withdrawal, account binding and invitation screens, run
 * against the stub server's data in `TestApp.server.data`. `signIn` writes the prefs a signed-in
 * user leaves. It must run before `route` or `open`, which start screens through the app's router
 * or directly. Tests change that server data in place to set up cases and read it back to check
 * what the app sent. Helpers like `shows`, `toast` and `answer` poll with `waitFor`, because
 * screens and service calls get their results asynchronously.
 */
package com.by.yuquan.app.myselft;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.ShareMessage;
import com.by.yuquan.app.base.gallery.views.AutoHeightBannerViewPager;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.myselft.extract.jifenbao.MyIntegralRecordActivity;
import com.by.yuquan.app.myselft.extract.jifenbao.tixian.ExtractcashDetailed_tx_Activity;
import com.by.yuquan.app.myselft.profit.ProfitRecordActivity;
import com.by.yuquan.app.myselft.setting.BindingZfbActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * Income, points, withdrawal, account binding and invitation, against the backend replacement.
 * Seeded user 10002 has a balance of 128.50, 1350 points, a pay password 123456 and an Alipay
 * account; the withdrawal minimum is 10 in multiples of 10.
 */
public class ProfitTest extends AppTest {

    /** Saves the prefs sign-in leaves for a seeded user. */
    private static void signIn(String uid) {
        // The uid must belong to a seeded user, since `user` returns null otherwise and the next
        // line would fail.
        Map<String, Object> u = user(uid);
        SharedPreferencesUtils.put(app(), "TOKEN", u.get("token"));
        SharedPreferencesUtils.put(app(), "USERID", uid);
        SharedPreferencesUtils.put(app(), "MOBILE", u.get("mobile"));
        SharedPreferencesUtils.put(app(), "PAY_PASSWORD", LoginApi.userData(u).get("pay_password"));
        // The `USERINFO` pref holds the JSON of the server's expanded user data, the same record
        // `bindAlipayAndSetPayPasswordWithSmsCode` later searches for `withdraw_to`.
        SharedPreferencesUtils.put(app(), "USERINFO", new Gson().toJson(TestApp.server.expand(LoginApi.userData(u))));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Map<String, Object> user(String uid) {
        // This is a linear scan of the seeded users list; the uid is matched with `equals`, so it
        // must match the stored value exactly.
        for (Object u : list(map(TestApp.server.data.get("users")).get("list"))) {
            if (uid.equals(map(u).get("uid"))) {
                return map(u);
            }
        }
        return null;
    }

    private static Map<String, Object> account(String uid) {
        // Profit accounts are kept under `profit.users`, keyed by uid.
        return map(map(map(TestApp.server.data.get("profit")).get("users")).get(uid));
    }

    /** Opens a configured link through the router, and the screen it starts. */
    private static <T extends Activity> T route(String url) {
        Linked linked = new Linked();
        linked.setUrl(url);
        // The router decides which screen the URL opens; `nextStarted` collects that intent within
        // 2000 ms. The generic return type is not checked, so a wrong `T` fails only when the
        // caller uses the result.
        ActivityManager.getInstance().startActivity(app(), linked);
        return launch(nextStarted(2000));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return launch(new Intent(app(), screen));
    }

    /** Clicks a view, then lets the main looper run (bound clicks are re-enabled there). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(100);
    }

    /** Clicks a view and shows the screen this starts. */
    private static <T extends Activity> T follow(Activity a, int id) {
        // Unlike `click`, this does not settle first; the started intent is awaited for up to 2000
        // ms instead.
        a.findViewById(id).performClick();
        return launch(nextStarted(2000));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, int id, String text) {
        // The view may not exist yet when the screen inflates its content late, hence the null
        // check inside the poll.
        return waitFor(() -> a.findViewById(id) != null && text.equals(text(a, id)), 5000);
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one replaced does
        // not count.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static Map<String, Object> income(String shop, String title, String rebate, String status) {
        Map<String, Object> r = new LinkedHashMap<>();
        // The record is stamped with the current time, so it falls into today's totals and today's
        // day filter.
        r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("shop", shop);
        r.put("title", title);
        r.put("rebate", rebate);
        r.put("status", status);
        return r;
    }

    /** Enters the pay password in the dialog the last click opened. */
    private static void payPassword(String password) {
        // The latest dialog must be the pay-password dialog, or the lookup finds no field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
    }

    @Test
    public void incomeOverviewPerShop() {
        signIn("10002");
        // The added record goes to the front of the income list: a pending 4.00 JD order from
        // today.
        list(account("10002").get("income")).add(0, income("jd", "今日订单", "4.00", "0"));
        Activity profit = route("/profit");
        assertTrue(shows(profit, R.id.credit3, "128.50"));
        // Settled 47.00 in all; 70.00 withdrawn; pending 25.05 seeded + 4.00 today (invalid orders left out).
        assertEquals("47.00", text(profit, R.id.sum_price));
        // The withdrawn total is derived from the seeded withdrawals.
        assertEquals("70.00", text(profit, R.id.withdraw));
        assertEquals("29.05", text(profit, R.id.unliquidated));
        assertEquals("￥26.10", text(profit, R.id.jd_sum_price));
        assertEquals("￥5.70", text(profit, R.id.pdd_sum_price));
        // The Taobao tab is the one selected when the screen opens.
        assertEquals(View.VISIBLE, profit.findViewById(R.id.tb_checked).getVisibility());

        click(profit, R.id.jd_layout);
        assertEquals(View.VISIBLE, profit.findViewById(R.id.jd_checked).getVisibility());
        assertEquals(View.INVISIBLE, profit.findViewById(R.id.tb_checked).getVisibility());
        // Today's JD figures come only from the record added above: 4.00 across one order, shown
        // as "1单".
        assertEquals("4.00", text(profit, R.id.today_payment));
        assertEquals("1单", text(profit, R.id.today_payment_share));

        click(profit, R.id.remind3);
        // The first text of the info dialog opened by `remind3` explains the unsettled amount.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith("未结算"));
    }

    @Test
    public void incomeDetailsByDayAndAnotherMonthFromTheCalendar() {
        signIn("10002");
        list(account("10002").get("income")).add(0, income("tb", "今日订单", "4.00", "0"));
        // The detail screen opens from the income screen's top-right button.
        ProfitRecordActivity detail = follow(route("/profit"), R.id.right_text_layout);
        RecyclerView rows = detail.findViewById(R.id.profit_record_listview);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(waitFor(() -> rows.getChildCount() > 1, 5000));
        // Row 0 is a day header holding the date and that day's sum; the record itself follows in
        // row 1.
        assertEquals(List.of(today, "合计 ￥4.00"), texts(rows.getChildAt(0)));
        assertEquals("今日订单", texts(rows.getChildAt(1)).get(0));

        // November 2026: three days of records, the newest day first, each under its day's sum.
        click(detail, R.id.right_text_layout);
        // The same top-right button now shows the calendar. Months are 0-based `Calendar`
        // constants.
        pickDay(detail.findViewById(R.id.selectDate), 2026, Calendar.NOVEMBER, 21);
        click(detail, R.id.confirm);
        // Seven adapter items are three day headers plus four records, newest day first.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 7, 5000));
        assertEquals(List.of("2026-11-28", "合计 ￥3.30"), texts(rows.getChildAt(0)));
        assertEquals(List.of("洗衣凝珠 52颗", "+￥3.30", "2026-11-28 21:05:00", "已付款"), texts(rows.getChildAt(1)));
        assertEquals(List.of("2026-11-21", "合计 ￥28.40"), texts(rows.getChildAt(2)));
        // Confirming also hides the calendar panel.
        assertEquals(View.GONE, detail.findViewById(R.id.selectDate_layout).getVisibility());

        // A month without records shows the empty state.
        click(detail, R.id.right_text_layout);
        pickDay(detail.findViewById(R.id.selectDate), 2026, Calendar.SEPTEMBER, 10);
        // This lets the calendar's main-looper work from the date change finish before confirm is
        // clicked.
        settle(600);
        click(detail, R.id.confirm);
        assertTrue(waitFor(() -> detail.findViewById(R.id.nomessage_layout).getVisibility() == View.VISIBLE, 5000));
    }

    /** Shows the month in the calendar and taps the day, as a person would. */
    private static void pickDay(CalendarView calendar, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Noon keeps the chosen instant well inside the calendar day, so the millis sent to the
        // calendar land on that day.
        c.set(year, month, day, 12, 0, 0);
        // The call does not animate and centers the month, so its month view is laid out on screen
        // for the lookup below.
        calendar.setDate(c.getTimeInMillis(), false, true);
        settle(300);
        // The calendar holds several month pages; `find` returns the one actually visible.
        View monthView = find(calendar, "SimpleMonthView");
        Rect bounds = new Rect();
        try {
            // `getBoundsForDay` is reached by reflection because it is not public API. Any
            // reflection failure becomes an `AssertionError`, so the test fails clearly.
            monthView.getClass().getMethod("getBoundsForDay", int.class, Rect.class).invoke(monthView, day, bounds);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the day's center, 50 ms apart, act as a tap on that day.
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
    }

    /** The shown month view (the one on screen) inside the calendar. */
    private static View find(View view, String simpleName) {
        // The search is depth-first and returns the first match. `getGlobalVisibleRect` is true
        // only when part of the view is on screen, which skips month pages outside the viewport.
        if (view.getClass().getSimpleName().equals(simpleName) && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pointsSignInOnceADayAndRecordsByMonthInPages() {
        signIn("10002");
        Activity points = route("/jifen");
        assertTrue(shows(points, R.id.tv_top_price, "1350"));
        assertEquals("今日未签到", text(points, R.id.tv_sign_state));
        // The sign-in grants 10 points: 1350 + 10 = 1360.
        click(points, R.id.tv_clock);
        assertTrue(toast("签到成功，获得10积分"));
        assertTrue(shows(points, R.id.tv_top_price, "1360"));
        assertEquals("已签到", text(points, R.id.tv_clock));
        // A second sign-in the same day is refused, so the balance stays at 1360 on screen and on
        // the server.
        click(points, R.id.rl_sign_layout);
        assertTrue(toast("今天已经签到过了，明天再来吧"));
        settle(300);
        assertEquals("1360", text(points, R.id.tv_top_price));
        // The server stores points as a String, so the comparison is against "1360", not a number.
        assertEquals("1360", account("10002").get("points"));

        // This month's records start with today's sign-in.
        MyIntegralRecordActivity records = follow(points, R.id.right_text_layout);
        RecyclerView rows = records.findViewById(R.id.profit_record_listview);
        assertTrue(waitFor(() -> rows.getChildCount() > 1, 5000));
        assertEquals("每日签到", texts(rows.getChildAt(0)).get(0));
        // The points change is the third text of a record row.
        assertEquals("+10", texts(rows.getChildAt(0)).get(2));

        // November 2026 from the month picker: 12 records, 10 on the first page, 2 more on scrolling.
        pickMonth(records, 11).findViewById(R.id.date_confirm).performClick();
        // The eleven items are the ten records of page 1 plus one extra adapter item.
        assertTrue(waitFor(() -> "2026年11月".equals(text(records, R.id.tv_date)) && rows.getAdapter().getItemCount() == 11, 5000));
        assertEquals("积分兑换", texts(rows.getChildAt(0)).get(0));
        assertEquals("-200", texts(rows.getChildAt(0)).get(2));
        rows.scrollToPosition(10);
        // Scrolling to the last item requests page 2. Its two records bring the count to 13, and
        // the pause after it checks that no third page is added.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 13, 5000));
        settle(500);
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void pointRecordsShowOnlyTheChosenMonth() {
        signIn("10002");
        // November gets two full pages.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("types", "积分兑换");
            r.put("price", "-10");
            r.put("created_at", String.valueOf(1795000000 + i));
            list(account("10002").get("points_records")).add(r);
        }
        MyIntegralRecordActivity records = follow(route("/jifen"), R.id.right_text_layout);
        RecyclerView rows = records.findViewById(R.id.profit_record_listview);
        pickMonth(records, 11).findViewById(R.id.date_confirm).performClick();
        assertTrue(waitFor(() -> "2026年11月".equals(text(records, R.id.tv_date)) && rows.getAdapter().getItemCount() == 11, 5000));

        // December is chosen while November's second page is still on its way.
        Dialog picker = pickMonth(records, 12);
        // Both the page-2 request started by the scroll and the December confirm happen while this
        // thread holds the monitor of the server's data map.
        synchronized (TestApp.server.data) {
            rows.scrollToPosition(10);
            settle(300);
            picker.findViewById(R.id.date_confirm).performClick();
        }
        assertTrue(waitFor(() -> "2026年12月".equals(text(records, R.id.tv_date)) && rows.getChildCount() > 1, 5000));
        settle(1000);
        // Every child except the last must carry a December date in its second text, so no
        // November record landed in the December list.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            assertTrue(texts(rows.getChildAt(i)).get(1).startsWith("2026-12"));
        }

        // A month whose records can't be had shows none.
        TestApp.server.stop();
        pickMonth(records, 10).findViewById(R.id.date_confirm).performClick();
        assertTrue(waitFor(() -> records.findViewById(R.id.nomessage_layout).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void withdrawLowersTheBalanceAndAddsARecord() {
        signIn("10002");
        Activity withdraw = follow(route("/profit"), R.id.tixianBtn);
        // The screen shows the balance with one decimal ("￥128.5"), while the server holds
        // "128.50".
        assertTrue(shows(withdraw, R.id.ketixian, "￥128.5"));
        assertEquals("最小提现金额为10.0元", text(withdraw, R.id.tixian_guize));
        assertEquals("(afu@example.com)", text(withdraw, R.id.zhifubao_num_txt));
        type(withdraw, R.id.cash_number, "50");
        click(withdraw, R.id.submit);
        payPassword("123456");
        assertTrue(toast("提现成功"));
        // The balance falls by the amount: 128.50 − 50 = 78.50.
        assertTrue(shows(withdraw, R.id.ketixian, "￥78.5"));
        assertEquals("78.50", account("10002").get("credit3"));

        ExtractcashDetailed_tx_Activity list = open(ExtractcashDetailed_tx_Activity.class);
        RecyclerView rows = list.findViewById(R.id.profit_record_listview);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 4, 5000));
        // The new withdrawal is the first row: the destination account, the review state and the
        // amount as −50.00.
        assertEquals("收益提现到支付宝(afu@example.com) 审核中", texts(rows.getChildAt(0)).get(0));
        assertEquals("-50.00", texts(rows.getChildAt(0)).get(2));
    }

    @Test
    public void withdrawalRefusalsChangeNothing() {
        // The account is cleared before `signIn`, so the saved `USERINFO` has none and the screen
        // shows "(未绑定)".
        user("10002").put("withdraw_to", "");
        signIn("10002");
        Activity withdraw = route("/withdraw");
        assertTrue(shows(withdraw, R.id.ketixian, "￥128.5"));
        assertEquals("(未绑定)", text(withdraw, R.id.zhifubao_num_txt));
        click(withdraw, R.id.submit);
        assertTrue(toast("提现金额不能为空"));
        // Both amounts fail local checks before any request: 5 is under the minimum of 10, and 15
        // is not a multiple of 10.
        String[][] refusals = {{"5", "提现金额必须大于最小提现额度"}, {"15", "提现金额必须是10倍数"}};
        for (String[] r : refusals) {
            type(withdraw, R.id.cash_number, r[0]);
            click(withdraw, R.id.submit);
            assertTrue(r[1], toast(r[1]));
        }
        // The server refuses an unbound account, a wrong pay password and more than the balance.
        String[][] sent = {{"50", "123456"}, {"50", "111111"}, {"200", "123456"}};
        for (String[] r : sent) {
            type(withdraw, R.id.cash_number, r[0]);
            click(withdraw, R.id.submit);
            payPassword(r[1]);
            settle(1000);
            // The account is bound again after each attempt. The first attempt fails on the
            // unbound account, the second on the pay password and the third on 200 exceeding
            // 128.50.
            user("10002").put("withdraw_to", "afu@example.com");
        }
        assertEquals("128.50", account("10002").get("credit3"));
        // Neither the balance nor the number of withdrawals changed after the three refused
        // requests.
        assertEquals(2, list(account("10002").get("withdrawals")).size());

        // "All" fills the balance rounded down to the multiple.
        click(withdraw, R.id.tiquAll_layout);
        // The balance 128.50 is rounded down to a multiple of 10, giving 120, shown in double
        // format as "120.0".
        assertEquals("120.0", text(withdraw, R.id.cash_number));
    }

    @Test
    public void exchangePointsToCashThroughWeChat() {
        signIn("10002");
        Activity exchange = follow(route("/jifen"), R.id.tv_top_exchange);
        assertTrue(shows(exchange, R.id.jifenbaoNum, "1350"));
        // Points convert at 100 to a yuan: 1350 / 100 = 13.50.
        assertEquals("13.50", text(exchange, R.id.ketixian));
        assertEquals("afu@example.com", text(exchange, R.id.zhanghao));
        // Switching the payout type replaces the Alipay account with the WeChat account.
        click(exchange, R.id.changedZhiFuType);
        assertEquals("微信", text(exchange, R.id.zhifuName));
        assertEquals("afu02", text(exchange, R.id.zhanghao));
        type(exchange, R.id.tixian_edt, "5");
        click(exchange, R.id.submit);
        payPassword("123456");
        assertTrue(toast("提现申请已提交"));
        // Five yuan costs 500 points: 1350 − 500 = 850. The 5.00 then shows as pending.
        assertTrue(shows(exchange, R.id.jifenbaoNum, "850"));
        assertEquals("5.00", text(exchange, R.id.tixianzhong));
        // The newest withdrawal sits at index 0 of the server's list.
        assertEquals("wxpay", map(list(account("10002").get("withdrawals")).get(0)).get("pay_type"));
    }

    @Test
    public void bindAlipayAndSetPayPasswordWithSmsCode() {
        signIn("10001");
        BindingZfbActivity bind = open(BindingZfbActivity.class);
        type(bind, R.id.zfb_account, "xq@example.com");
        type(bind, R.id.zfb_name, "张小券");
        click(bind, R.id.submit);
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals("xq@example.com", user("10001").get("withdraw_to"));
        assertTrue(String.valueOf(SharedPreferencesUtils.get(app(), "USERINFO", "")).contains("\"withdraw_to\":\"xq@example.com\""));

        MySmsTransactionPasswordActivity pwd = open(MySmsTransactionPasswordActivity.class);
        click(pwd, R.id.get_code);
        Map<String, Object> sms = map(TestApp.server.data.get("sms"));
        // The code is stored on the server under the user's mobile once the request arrives, so
        // the test waits for that key.
        assertTrue(waitFor(() -> sms.containsKey("13800000001"), 5000));
        String code = String.valueOf(map(sms.get("13800000001")).get("code"));
        type(pwd, R.id.pay_pwd, "654321");
        type(pwd, R.id.pay_pwd2, "654321");
        // The code chosen here always differs from the real one, so it is always rejected.
        type(pwd, R.id.sms_code, "111111".equals(code) ? "222222" : "111111");
        click(pwd, R.id.submit);
        assertTrue(toast("验证码错误"));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.sms_code, code);
        click(pwd, R.id.submit);
        assertTrue(waitFor(pwd::isFinishing, 5000));
        assertEquals("654321", user("10001").get("pay_password"));
        // After the password is set, the `PAY_PASSWORD` pref reads "1" rather than the password.
        assertEquals("1", SharedPreferencesUtils.get(app(), "PAY_PASSWORD", "0"));
    }

    @Test
    public void invitationPostersSaveShareAndCopyCode() {
        // Without `USERINFO`, the invite link leads to the login choice screen instead of the
        // invite page.
        SharedPreferencesUtils.remove(app(), "USERINFO");
        Linked invite = new Linked();
        invite.setUrl("/invite");
        ActivityManager.getInstance().startActivity(app(), invite);
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(2000).getComponent().getClassName());

        signIn("10002");
        Activity page = route("/invite");
        TextView rules = page.findViewById(R.id.tishi_content);
        assertTrue(waitFor(() -> rules.getText().toString().contains("YQ10002"), 5000));
        AutoHeightBannerViewPager banner = page.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its pager, which holds three posters.
        assertEquals(3, pager.getAdapter().getCount());

        // The poster: its share sheet hands the downloaded poster to the system share.
        page.findViewById(R.id.share_image).performClick();
        Intent sheet = nextStarted(2000);
        ShareMessage poster = (ShareMessage) sheet.getSerializableExtra("obj");
        // Type 1 marks a poster share with downloaded image paths; type 2, below, marks a text
        // share.
        assertEquals(1, poster.getType());
        assertTrue(poster.getImages().get(0).matches(".*/static/invite[123]\\.png"));
        Activity share = launch(sheet);
        click(share, R.id.wx_layout);
        Intent chooser = nextStarted(5000);
        // The system chooser wraps the real share intent in `EXTRA_INTENT`. Several images are
        // sent with `ACTION_SEND_MULTIPLE`.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(share, R.id.copy_layout);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("我的邀请码：YQ10002"));

        // The link: shared as text with the invite code in it.
        settle(600);
        page.findViewById(R.id.share_url).performClick();
        sheet = nextStarted(2000);
        assertEquals(2, ((ShareMessage) sheet.getSerializableExtra("obj")).getType());
        share = launch(sheet);
        click(share, R.id.wx_layout);
        chooser = nextStarted(2000);
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("/static/app.apk?invite=YQ10002"));

        // A poster tapped opens full screen with the save button, which saves it.
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.down_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.down_share_layout).getVisibility());
        click(page, R.id.down_img);
        assertTrue(toast("图片下载成功"));
    }

    @Test
    public void withdrawalAndPagingRulesOfTheServer() {
        signIn("10002");
        MySelfService service = MySelfService.getInstance(app());
        // The new-user (laxin) balance is its own: the host's "islaxin" shows it, a withdrawal lowers it.
        Intent laxin = new Intent(app(), FragmentContainerActivity.class).putExtra("url", "/withdraw").putExtra("islaxin", true);
        Activity withdraw = launch(laxin);
        assertTrue(shows(withdraw, R.id.ketixian, "￥30.0"));
        assertEquals("可提现收益(元)", text(withdraw, R.id.tixian_name));
        assertEquals("提现申请已提交", answer(l -> service.alipayCash("20", "alipay", true, "123456", l)).get("msg"));
        // The first request of 20 leaves 30 − 20 = 10. A second request of 20 exceeds that, while
        // the income balance stays at 128.50.
        assertEquals("可提现余额不足", answer(l -> service.alipayCash("20", "alipay", true, "123456", l)).get("msg"));
        assertEquals("10.00", account("10002").get("laxin_balance"));
        assertEquals("128.50", account("10002").get("credit3"));

        // A non-numeric amount is refused by the server.
        assertEquals("请输入正确的提现金额", answer(l -> service.alipayCash("abc", "alipay", false, "123456", l)).get("msg"));
        // Setting `wxpay` to "0" in the cash settings turns WeChat payouts off.
        map(map(TestApp.server.data.get("profit")).get("cash")).put("wxpay", "0");
        assertEquals("暂不支持该收款方式", answer(l -> service.alipayCash("20", "wxpay", false, "123456", l)).get("msg"));
        // 1350 points at 100 a yuan are worth 13.50.
        assertEquals("可提现余额不足", answer(l -> service.integralCash("14", "alipay", "123456", l)).get("msg"));
        // The refused points withdrawal leaves the points unchanged.
        assertEquals("1350", account("10002").get("points"));

        // Point records: 10 a page, the rest on page 2, none past the end, and none of another month.
        assertEquals(10, ((List) answer(l -> service.getIntegralDetail(1, "2026", "11", l)).get("data")).size());
        assertEquals(2, ((List) answer(l -> service.getIntegralDetail(2, "2026", "11", l)).get("data")).size());
        assertEquals(0, ((List) answer(l -> service.getIntegralDetail(3, "2026", "11", l)).get("data")).size());
        assertEquals(0, ((List) answer(l -> service.getIntegralDetail(1, "2026", "9", l)).get("data")).size());
        // Income of October by day, newest first.
        assertEquals(List.of("2026-10-18", "2026-10-02"),
                List.copyOf(((Map) answer(l -> service.user_income_detail("2026", "10", l)).get("data")).keySet()));
    }

    /** The reply of a service call. */
    private static HashMap answer(java.util.function.Consumer<OnLoadListener<HashMap>> call) {
        // The one-element array lets the anonymous listener hand back the reply. Success and
        // failure both store it, so callers read `msg` whichever path answered.
        HashMap[] reply = new HashMap[1];
        call.accept(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                reply[0] = map;
            }

            @Override
            public void fail(HashMap map) {
                reply[0] = map;
            }
        });
        // If neither callback runs within 5000 ms, the assertion fails instead of returning null.
        assertTrue(waitFor(() -> reply[0] != null, 5000));
        return reply[0];
    }

    /** Opens the month picker of a records screen at a month of 2026, not yet confirmed. */
    private static Dialog pickMonth(Activity records, int month) {
        // The pause lets earlier main-looper work on the screen finish before the date view is
        // clicked.
        settle(550);
        click(records, R.id.tv_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is set before the month wheel.
        wheel(picker, R.id.date_year, 2026);
        wheel(picker, R.id.date_month, month);
        return picker;
    }

    /** Turns a wheel of the date picker to the value with its buttons, as a person would. */
    private static void wheel(Dialog picker, int id, int value) {
        NumberPicker wheel = picker.findViewById(id);
        // These are the framework's own ids for the picker's step buttons, looked up by name in
        // the `android` package.
        int down = wheel.getResources().getIdentifier("decrement", "id", "android");
        int up = wheel.getResources().getIdentifier("increment", "id", "android");
        // Each loop pass steps one value toward the target. The target must lie within the wheel's
        // range, or the loop never ends.
        while (wheel.getValue() != value) {
            wheel.findViewById(wheel.getValue() > value ? down : up).performClick();
            settle(50);
        }
    }
}
