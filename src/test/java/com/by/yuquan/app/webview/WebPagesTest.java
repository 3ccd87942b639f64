/*
 * Drives AutoTitleWebViewActivity1 and its DWebView as a page would, against the stub server's
 * data. page() launches the activity on BASE_HTML_URL plus a path. call() and callBack() invoke
 * bridge methods through "_dsbridge". value() and heard() read either the direct answer or the one
 * evaluated into the page's "cb" callback. signIn() seeds the preferences a signed-in session
 * leaves, so tests needing a user call it before opening the page. next() checks which activity
 * the bridge started.
 */
package com.by.yuquan.app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.myselft.profit.MyProfitV3Activity;
import com.by.yuquan.app.myselft.setting.BindUnbindWxActivity;
import com.by.yuquan.app.myselft.setting.SettingMainActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.shopinfo.ShopJingDongInfoactivity;
import com.by.yuquan.app.shopinfo.ShopPddInfoactivity;
import com.by.yuquan.app.shopinfo.ShopTaobaoInfoactivity;
import com.by.yuquan.app.webview.base1.DWebView;
import com.by.yuquan.app.wxapi.WXPayEntryActivity;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The titled web page and what its page asks of the app through the bridge, as the buttons of
 * the server's /h5/bridge.html and /h5/upgrade.html send it.
 */
public class WebPagesTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a server user as signing in does. */
    static void signIn(String uid) {
        // Walks the server's user list, expanding each entry, and stores token, id and mobile for
        // the one matching uid; an unknown uid leaves preferences untouched.
        for (Object u : StubServer.list(StubServer.map(TestApp.server.data.get("users")).get("list"))) {
            Map<String, Object> user = StubServer.map(TestApp.server.expand(u));
            if (uid.equals(user.get("uid"))) {
                SharedPreferencesUtils.put(app(), "TOKEN", user.get("token"));
                SharedPreferencesUtils.put(app(), "USERID", uid);
                SharedPreferencesUtils.put(app(), "MOBILE", user.get("mobile"));
                // The pay password is removed before the record is serialized into USERINFO, so
                // the stored profile lacks it.
                user.remove("pay_password");
                SharedPreferencesUtils.put(app(), "USERINFO", TestApp.server.toJson(user));
            }
        }
    }

    public static String call(DWebView web, String method, String data) {
        // Wraps the text as {"data":...}, so data must already be JSON: strings carry their own
        // quotes, as "\"token\"", and null passes as "null".
        return ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call(method, "{\"data\":" + data + "}");
    }

    /** A call whose answer goes to the page's callback "cb". */
    static void callBack(DWebView web, String method, String data) {
        ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
    }

    static String value(String answer) throws Exception {
        // optString gives "" when data is absent, so a missing value and an empty one read the
        // same.
        return new JSONObject(answer).optString("data");
    }

    /** What the page's callback "cb" heard last, or null. */
    static String heard(DWebView web) throws Exception {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // Only scripts aimed at cb count; a later script for anything else makes this null.
        if (script == null || !script.startsWith("window.cb&&")) {
            return null;
        }
        // Takes the text between the first '(' and ".data)". For
        // window.cb&&window.cb({"code":0,"data":"123456"}.data);delete window.cb it parses
        // {"code":0,"data":"123456"} and returns 123456.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.indexOf(".data)"))).optString("data");
    }

    private static AutoTitleWebViewActivity1 page(String path) {
        Intent intent = new Intent(app(), AutoTitleWebViewActivity1.class);
        intent.putExtra("url", Url.getInstance().BASE_HTML_URL + path);
        return launch(intent);
    }

    private static Intent next(Class<? extends Activity> screen) {
        // Waits up to 5000 ms for a started activity and fails unless it is the expected screen;
        // the intent is returned for its extras.
        Intent next = nextStarted(5000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void titledPageShowsItsTitleReloadsAndGoesBackThroughItsHistory() {
        AutoTitleWebViewActivity1 page = page("/bridge.html");
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(TestApp.server.url() + "/h5/bridge.html", web.getLastLoadedUrl());
        // No page runs under Robolectric, so the test fires the title and page-finished callbacks
        // itself before checking the title bar.
        web.getWebChromeClient().onReceivedTitle(page.webView, "桥接测试");
        web.getWebViewClient().onPageFinished(page.webView, TestApp.server.url() + "/h5/bridge.html");
        assertEquals("桥接测试", ((TextView) page.findViewById(R.id.titleBar_name)).getText().toString());
        // The right title-bar control reloads the web view once.
        page.findViewById(R.id.right_text_layout).performClick();
        assertEquals(1, web.getReloadInvocations());

        // With two history entries, back steps the web view back and keeps the activity; once it
        // can no longer go back, the second tap finishes the activity.
        web.pushEntryToHistory(TestApp.server.url() + "/h5/bridge.html");
        web.pushEntryToHistory(TestApp.server.url() + "/h5/next.html");
        page.findViewById(R.id.titleBar_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.titleBar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageReceivesTheSignedInUser() throws Exception {
        signIn("10001");
        DWebView web = page("/bridge.html").webView;
        // receiveParams takes a field name as a JSON string and answers from user 10001's stored
        // sign-in data.
        assertEquals("tk-10001-seed", value(call(web, "receiveParams", "\"token\"")));
        assertEquals("10001", value(call(web, "receiveParams", "\"uid\"")));
        assertEquals("YQ10001", value(call(web, "receiveParams", "\"invite_code\"")));
        assertEquals("小券", value(call(web, "receiveParams", "\"mobile\"")));
        assertEquals("13800000001", value(call(web, "getUserPhone", "null")));
        // isShowBack is "1" in this titled activity; the tab page in WebTabsTest answers "0".
        assertEquals("1", value(call(web, "receiveParams", "\"isShowBack\"")));
    }

    @Test
    public void pageKeepsReadsAndRemovesPrefs() throws Exception {
        DWebView web = page("/bridge.html").webView;
        // setPrefs takes key and value, getPrefs takes key; a removed key reads back as "".
        call(web, "setPrefs", "{\"key\":\"h5_note\",\"value\":\"来自网页\"}");
        assertEquals("来自网页", value(call(web, "getPrefs", "{\"key\":\"h5_note\"}")));
        call(web, "removePrefs", "{\"key\":\"h5_note\"}");
        assertEquals("", value(call(web, "getPrefs", "{\"key\":\"h5_note\"}")));
    }

    @Test
    public void pagePrefsLeaveTheAppsOwnSettings() throws Exception {
        signIn("10001");
        DWebView web = page("/bridge.html").webView;
        // The page's prefs are apart from the app's: signIn stored MOBILE, yet it reads empty
        // here, and setting then removing the page's MOBILE leaves the app's value.
        assertEquals("", value(call(web, "getPrefs", "{\"key\":\"MOBILE\"}")));
        call(web, "setPrefs", "{\"key\":\"MOBILE\",\"value\":\"13900000009\"}");
        assertEquals("13900000009", value(call(web, "getPrefs", "{\"key\":\"MOBILE\"}")));
        call(web, "removePrefs", "{\"key\":\"MOBILE\"}");
        assertEquals("13800000001", SharedPreferencesUtils.get(app(), "MOBILE", ""));
    }

    @Test
    public void signedOutPageGetsNoAvatarAndNoPhone() throws Exception {
        DWebView web = page("/bridge.html").webView;
        // getString instead of value(): data must be present and empty when no one is signed in,
        // since getString throws on a missing field.
        assertEquals("", new JSONObject(call(web, "receiveParams", "\"avatar\"")).getString("data"));
        assertEquals("", new JSONObject(call(web, "getUserPhone", "null")).getString("data"));
    }

    @Test
    public void pageCopiesToastsAndShowsLoading() {
        DWebView web = page("/bridge.html").webView;
        // clipBoard copies value to the system clipboard and shows a confirmation toast; toast
        // shows msg as given.
        call(web, "clipBoard", "{\"value\":\"网页复制的文字\"}");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("网页复制的文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        call(web, "toast", "{\"msg\":\"网页的提示\"}");
        assertEquals("网页的提示", ShadowToast.getTextOfLatestToast());

        call(web, "loading", "{\"type\":\"1\"}");
        // The loading dialog changes through the main looper, so it is idled before each check;
        // type "1" shows the dialog and "0" hides the same one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        call(web, "loading", "{\"type\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void openWinOpensTheNativeScreens() {
        signIn("10001");
        DWebView web = page("/bridge.html").webView;
        // Paths paired with the screen openWin must start for each; two paths share one screen.
        Object[][] routes = {{"/search", HomeMainSearchActivity.class}, {"/wxbind", BindUnbindWxActivity.class},
                {"/judgeDealisno", MySmsTransactionPasswordActivity.class}, {"/verifyDeal", MySmsTransactionPasswordActivity.class},
                {"/info", SettingMainActivity.class}, {"/judgemobile", MyLoginMobileActivity.class},
                {"/profit", MyProfitV3Activity.class}};
        for (Object[] route : routes) {
            call(web, "openWin", "\"" + route[0] + "\"");
            next((Class<? extends Activity>) route[1]);
        }
        call(web, "openWin", "\"/invite\"");
        assertEquals("/invite", next(FragmentContainerActivity.class).getStringExtra("url"));
        call(web, "openWin", "\"/next.html\"");
        assertEquals(TestApp.server.url() + "/h5/next.html", next(AutoWebViewActivity1.class).getStringExtra("url"));
        // Without a bound mobile, the settings wait for one.
        SharedPreferencesUtils.remove(app(), "MOBILE");
        // With MOBILE removed, /info leads to the mobile sign-in screen with isBind true instead
        // of the settings.
        call(web, "openWin", "\"/info\"");
        assertTrue(next(MyLoginMobileActivity.class).getBooleanExtra("isBind", false));
    }

    @Test
    public void openAndOpenGoodOpenTheWebPageAndTheGoodsPage() {
        DWebView web = page("/bridge.html").webView;
        // Type "web" opens AutoWebViewActivity1 and an empty type the titled
        // AutoTitleWebViewActivity1; the relative url is resolved against the server.
        call(web, "open", "{\"url\":\"/h5/next.html\",\"type\":\"web\"}");
        assertEquals(TestApp.server.url() + "/h5/next.html", next(AutoWebViewActivity1.class).getStringExtra("url"));
        call(web, "open", "{\"url\":\"/h5/upgrade.html\",\"type\":\"\"}");
        next(AutoTitleWebViewActivity1.class);

        // openGood chooses the goods screen by type, 11, 21 and 31 each giving one shop screen.
        // The good extra carries the server's record. For type 31 the product_id comes back as
        // origin_id.
        call(web, "openGood", "{\"type\":\"11\",\"origin_id\":\"600000\"}");
        assertEquals("夏季纯棉短袖T恤男宽松百搭", ((HashMap) next(ShopTaobaoInfoactivity.class).getSerializableExtra("good")).get("title"));
        call(web, "openGood", "{\"type\":\"21\",\"origin_id\":\"603333\"}");
        assertEquals("603333", ((HashMap) next(ShopJingDongInfoactivity.class).getSerializableExtra("good")).get("origin_id"));
        call(web, "openGood", "{\"type\":\"31\",\"product_id\":\"604444\"}");
        assertEquals("604444", ((HashMap) next(ShopPddInfoactivity.class).getSerializableExtra("good")).get("origin_id"));
    }

    @Test
    public void passwordAndTimeAnswerThroughTheCallback() throws Exception {
        DWebView web = page("/bridge.html").webView;
        // The dialog shows the price after a currency sign; typing 123456 answers cb with it, with
        // no button pressed.
        callBack(web, "openEntryPasssord", "{\"name\":\"升级超级会员\",\"price\":\"99.00\"}");
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("￥99.00", ((TextView) password.findViewById(R.id.dialog_price)).getText().toString());
        ((EditText) password.findViewById(R.id.dialog_password)).setText("123456");
        assertEquals("123456", heard(web));

        // The pattern is passed as a string; confirming the dialog answers cb with a time in that
        // HH:mm form.
        callBack(web, "timeSelector", "\"HH:mm\"");
        ShadowDialog.getLatestDialog().findViewById(R.id.date_confirm).performClick();
        assertTrue(heard(web).matches("\\d{2}:\\d{2}"));
    }

    @Test
    public void goHomeAndCloseWinLeaveThePage() {
        AutoTitleWebViewActivity1 page = page("/bridge.html");
        // goHome finishes the page and starts MainTabAcitivity with gohome "/home"; closeWin only
        // finishes.
        call(page.webView, "goHome", "null");
        assertTrue(page.isFinishing());
        assertEquals("/home", next(MainTabAcitivity.class).getStringExtra("gohome"));

        AutoTitleWebViewActivity1 other = page("/next.html");
        call(other.webView, "closeWin", "null");
        assertTrue(other.isFinishing());
    }

    @Test
    public void upgradePaymentsEndUnpaidAndThePageHearsSo() throws Exception {
        signIn("10001");
        Intent intent = new Intent(app(), AutoTitleWebViewActivity1.class);
        intent.putExtra("url", Url.getInstance().BASE_HTML_URL + "/upgrade.html");
        // Built through a controller rather than launch() so the same activity can later be cycled
        // through pause and resume.
        ActivityController<AutoTitleWebViewActivity1> controller = Robolectric.buildActivity(AutoTitleWebViewActivity1.class, intent).setup();
        DWebView web = controller.get().webView;

        // The answer arrives asynchronously, so the test waits up to 5 s for any evaluated script
        // before reading cb.
        callBack(web, "aliPay", "\"2\"");
        assertTrue(waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null, 5000));
        assertEquals("-1", heard(web));

        callBack(web, "wxPay", "\"3\"");
        // Launching WXPayEntryActivity leaves ERRCORD at -1. After the page activity is cycled
        // back to resumed, cb has heard -1 and ERRCORD reads -10.
        launch(next(WXPayEntryActivity.class));
        assertEquals(-1, WXPayEntryActivity.ERRCORD);
        controller.pause().stop().restart().start().resume();
        assertEquals("-1", heard(web));
        assertEquals(-10, WXPayEntryActivity.ERRCORD);

        // Both attempts leave agent orders on the server; the second carries level 3 as passed to
        // wxPay and stays at status 0.
        List<Object> orders = StubServer.list(StubServer.map(TestApp.server.data.get("web")).get("agentOrders"));
        assertEquals(2, orders.size());
        assertEquals("0", StubServer.map(orders.get(1)).get("status"));
        assertEquals("3", StubServer.map(orders.get(1)).get("level"));
    }

    @Test
    public void inviteLinkOpensTheInvitePage() {
        signIn("10001");
        Linked link = new Linked();
        link.setUrl("/laxin");
        // A Linked with url /laxin routes through ActivityManager to LaxinActivity_zhisheng, which
        // loads the server's /h5/invite.
        ActivityManager.getInstance().startActivity(app(), link);
        LaxinActivity_zhisheng page = launch(next(LaxinActivity_zhisheng.class));
        assertEquals(TestApp.server.url() + "/h5/invite", shadowOf(page.webView).getLastLoadedUrl());
    }
}
