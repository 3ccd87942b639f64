/*
 * Exercises the home tab and the pages it leads to, against the stub server's data. Tests read or
 * rewrite that data through TestApp.server.data before the app asks for it. Helpers find fragments
 * and views, derive the expected goods from the stub's goods list, work out the running flash-sale
 * slot from the clock, and feed touch sequences for pull-to-refresh and sideways swipes. Most
 * checks go through AppTest.waitFor so the main looper runs while requests finish. A test that
 * changes the default time zone sets it before the app starts and restores it in finally.
 */
package com.by.yuquan.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.HorizontalListView;
import com.by.yuquan.app.base.dialog.IntelligentSearchDialog;
import com.by.yuquan.app.component.BannerView;
import com.by.yuquan.app.component.GridView;
import com.by.yuquan.app.component.util.AutoCreateView;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.myselft.MySelfFragment;
import com.by.yuquan.app.shopinfo.ShopJingDongInfoactivity;
import com.by.yuquan.app.shopinfo.ShopPddInfoactivity;
import com.by.yuquan.app.shopinfo.ShopTaobaoInfoactivity;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The home tab: its component page, flash sale, recommended goods, limited-time list, search and
 * the clipboard prompt; then the page builder's rules and the lists' paging.
 */
@Config(qualifiers = "w360dp-h900dp")
public class HomeTest extends AppTest {
    /**
     * Slot start times in tag order: the index is tag - 7, so tag 7 is "00:00" and tag 11 is
     * "20:00".
     */
    private static final String[] SLOTS = {"00:00", "10:00", "12:00", "15:00", "20:00"};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The first HomeFrament among the main screen's top-level fragments, or null if none is
     * attached.
     */
    private static HomeFrament home(MainTabAcitivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFrament) {
                return (HomeFrament) f;
            }
        }
        return null;
    }

    /** The home page's category page of this type, once it shows. */
    private static <T extends Fragment> T page(HomeFrament home, Class<T> type) {
        // A one-element array lets the lambda keep its match. If several fragments match, the last
        // one wins. On a 5 s timeout found[0] stays null and the cast returns null.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5000);
        return type.cast(found[0]);
    }

    /** The view showing exactly this text. */
    private static View text(View root, String text) {
        // Depth-first search in child order; the text must be equal, not merely contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The goods titles a list shows, top down. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out rows are children, and rows without goods_title, such as the footer,
            // are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.goods_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Goods rows in a list with a load-more footer. */
    private static int rows(RecyclerView list) {
        // Subtracts the footer row: 10 goods plus the footer give 11 items, so this returns 10.
        return list.getAdapter().getItemCount() - 1;
    }

    private static List<Object> goods() {
        // The live list inside the stub data, so edits here change what the server answers.
        return list(map(TestApp.server.data.get("goods")).get("list"));
    }

    private static List<String> slotTitles(String slot) {
        List<String> titles = new ArrayList<>();
        for (Object g : goods()) {
            // Keeps the stub list's order, which is the order the tests expect on screen.
            if (slot.equals(map(g).get("slot"))) {
                titles.add(String.valueOf(map(g).get("title")));
            }
        }
        return titles;
    }

    private static String bestSeller() {
        Map<String, Object> best = null;
        for (Object g : goods()) {
            // Volumes are read through String.valueOf, so numeric or text values both parse. The
            // strict > keeps the first of equal volumes, and the goods list must not be empty.
            if (best == null || Integer.parseInt(String.valueOf(map(g).get("volume"))) > Integer.parseInt(String.valueOf(best.get("volume")))) {
                best = map(g);
            }
        }
        return String.valueOf(best.get("title"));
    }

    /** Today's running slot, tags 7 (00:00) to 11 (20:00). */
    private static int currentTag() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked through: hour 9 gives 7, hour 10 gives 8, hour 14 gives 9, hour 19 gives 10 and
        // hour 23 gives 11, matching the SLOTS boundaries.
        return hour < 10 ? 7 : hour < 12 ? 8 : hour < 15 ? 9 : hour < 20 ? 10 : 11;
    }

    private static void pullToRefresh(View layout) {
        // Every event shares down time t. y goes 100 → 130 → 350, a 250 px downward drag that ends
        // with the finger lifted.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 130, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 350, 0));
    }

    private static void swipeLeft(View list) {
        long t = SystemClock.uptimeMillis();
        // x goes 300 → 200 → 40 while y barely moves, a 260 px leftward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 102, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 104, 0));
    }

    private static void signIn(String uid) {
        // Copies the matching stub user's token, id, mobile and expanded user data into the
        // preferences the app reads as a signed-in state; an unknown uid writes nothing.
        for (Object u : list(map(TestApp.server.data.get("users")).get("list"))) {
            if (uid.equals(map(u).get("uid"))) {
                SharedPreferencesUtils.put(app(), "TOKEN", map(u).get("token"));
                SharedPreferencesUtils.put(app(), "USERID", uid);
                SharedPreferencesUtils.put(app(), "MOBILE", map(u).get("mobile"));
                SharedPreferencesUtils.put(app(), "USERINFO", new Gson().toJson(TestApp.server.expand(LoginApi.userData(map(u)))));
            }
        }
    }

    @Test
    public void homeTabShowsItsComponentsAndANavTapOpensItsLink() {
        // The home fragment's root view, taken after the app starts through to the main tabs.
        View page = home(startToMainTabs()).getView();
        // the category pager's first page holds the rest of the content
        assertTrue(waitFor(() -> texts(page).contains("每日精选 好券不停"), 5000));
        assertTrue(texts(page).containsAll(Arrays.asList("搜索商品名或粘贴标题", "限时抢购", "超级搜", "邀请好友", "我的收益", "限时秒杀", "猜你喜欢")));
        // Child 1 of content_layout is the banner, and its pager holds the two slides from the
        // stub config.
        BannerView banner = (BannerView) ((ViewGroup) page.findViewById(R.id.content_layout)).getChildAt(1);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        ((View) text(page, "限时抢购").getParent()).performClick();
        // The nav entry's link opens the fragment container with the "/miaosha" path.
        Intent started = nextStarted(1000);
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/miaosha", started.getStringExtra("url"));
        text(page, "搜索商品名或粘贴标题").performClick();
        assertEquals(HomeMainSearchActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void flashSaleListsTheRunningSlotAndASlotTapSwitchesIt() {
        HomeIndex_miaoshaFrament sale = page(home(startToMainTabs()), HomeIndex_miaoshaFrament.class);
        RecyclerView list = sale.getView().findViewById(R.id.home_conten_listView);
        // The running slot's tag, so SLOTS[tag - 7] names the goods expected first.
        int tag = currentTag();
        assertTrue(waitFor(() -> titles(list).equals(slotTitles(SLOTS[tag - 7])), 5000));
        assertTrue(texts(list).contains("马上抢"));

        // A neighbouring slot: the next one, except at tag 11, which uses tag 10. For example, tag
        // 8 gives 9.
        int other = tag < 11 ? tag + 1 : tag - 1;
        HorizontalListView strip = sale.getView().findViewById(R.id.hlv_view);
        // Strip positions are tag - 2, so tags 7 to 11 sit at positions 5 to 9.
        strip.performItemClick(strip.getChildAt(other - 2), other - 2, other - 2);
        assertTrue(waitFor(() -> titles(list).equals(slotTitles(SLOTS[other - 7])), 5000));
        // A later slot shows its start time with a suffix; an earlier one shows the same label as
        // the running slot.
        assertTrue(texts(list).contains(other > tag ? SLOTS[other - 7] + "开抢" : "马上抢"));
        list.getChildAt(0).performClick();
        Intent goods = nextStarted(1000);
        // The expected first row is the first stub good in the chosen slot.
        Map first = map(goods().stream().filter(g -> SLOTS[other - 7].equals(map(g).get("slot"))).findFirst().get());
        assertEquals(first.get("origin_id"), ((Map) goods.getSerializableExtra("good")).get("origin_id"));
        // The goods screen is picked by the first character of the good's type: "1", "2", or
        // anything else.
        assertEquals(String.valueOf(first.get("type")).startsWith("1") ? ShopTaobaoInfoactivity.class.getName()
                : String.valueOf(first.get("type")).startsWith("2") ? ShopJingDongInfoactivity.class.getName()
                : ShopPddInfoactivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    public void recommendedGoodsPageOnScrollAndPullToRefreshReloadsTheFirstPage() {
        HomeFrament home = home(startToMainTabs());
        // Tapping the category label switches the pager to the recommended page.
        text(home.getView(), "猜你喜欢").performClick();
        HomeIndex_youloveFrament youlove = page(home, HomeIndex_youloveFrament.class);
        RecyclerView list = youlove.getView().findViewById(R.id.home_conten_listView);
        // best sellers first, ten a page
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        // The highest-volume good heads the list.
        assertEquals(bestSeller(), titles(list).get(0));
        // Showing the footer at position 10 asks for page two, which brings two more rows.
        list.scrollToPosition(10);
        assertTrue(waitFor(() -> rows(list) == 12, 5000));
        // the third page is empty: paging ends with the no-more footer
        list.scrollToPosition(12);
        assertTrue(waitFor(() -> texts(list).contains("没有更多了"), 5000));

        // Goes back to the top and settles so the drag starts with the first row in view.
        list.scrollToPosition(0);
        settle(200);
        pullToRefresh(youlove.getView().findViewById(R.id.swiperefreshlayout));
        // The refreshing text shows right after the pull, before the response arrives.
        assertTrue(texts(youlove.getView()).contains("正在刷新"));
        // The refresh is done once there are ten rows again and the refreshing text is gone.
        assertTrue(waitFor(() -> rows(list) == 10 && !texts(youlove.getView()).contains("正在刷新"), 5000));
        assertEquals(bestSeller(), titles(list).get(0));
    }

    @Test
    public void limitedTimeListsTheRunningSlotWithTheTimeLeft() {
        // Opens the limited-time page directly by its path.
        Intent intent = new Intent(app(), FragmentContainerActivity.class).putExtra("url", "/miaosha");
        View page = launch(intent).findViewById(R.id.container_content);
        RecyclerView list = page.findViewById(R.id.listView);
        int tag = currentTag();
        assertTrue(waitFor(() -> titles(list).equals(slotTitles(SLOTS[tag - 7])), 5000));
        assertTrue(texts(page).contains("限时秒杀"));

        // The running slot ends at midnight today plus the next slot's hour; tag 11 uses 24, the
        // next midnight. At 13:30, for example, tag 9 ends at 15:00, which leaves 5400 s.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.HOUR_OF_DAY, new int[]{10, 12, 15, 20, 24}[tag - 7]);
        long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        // The countdown's texts are joined and split on ':' into hours, minutes and seconds; "01",
        // "29", "58" give 5398 s.
        String[] shown = String.join("", texts(page.findViewById(R.id.cdv_view))).split(":");
        long shownLeft = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
        // Five seconds of slack covers the time between the view's last tick and this check.
        assertTrue(shownLeft + " vs " + left, Math.abs(shownLeft - left) <= 5);
    }

    @Test
    public void searchListsTheKeywordsGoodsOfThePlatformAndRefusesAnEmptyKeyword() {
        HomeMainSearchActivity search = launch(new Intent(app(), HomeMainSearchActivity.class));
        RecyclerView list = search.findViewById(R.id.search_list);
        // An empty keyword only brings the toast; the list stays empty.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("纯棉");
        search.findViewById(R.id.search_btn).performClick();
        // On the default platform, only these two stub goods match the keyword.
        assertTrue(waitFor(() -> titles(list).equals(Arrays.asList("夏季纯棉短袖T恤男宽松百搭", "家用加厚浴巾纯棉吸水")), 5000));
        // Switching platform shows the empty view and no rows.
        search.findViewById(R.id.search_type_jd).performClick();
        assertTrue(waitFor(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE, 5000));
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void copiedGoodsTitleOffersTheSearchOnAPlatform() {
        // The clipboard is set before start-up so the home screen finds it when it starts.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "京东 电动牙刷成人声波充电"));
        startToMainTabs();
        Dialog[] dialog = new Dialog[1];
        assertTrue(waitFor(() -> {
            // Scans every shown dialog, since another dialog, such as the update offer, may be the
            // latest.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof IntelligentSearchDialog && d.isShowing()) {
                    dialog[0] = d;
                }
            }
            return dialog[0] != null;
        }, 5000));
        assertTrue(texts(dialog[0].getWindow().getDecorView()).contains("京东 电动牙刷成人声波充电"));
        // The clipboard is emptied once it is offered. The second clause covers null text, since
        // String.valueOf(null) is the non-empty "null".
        assertTrue(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).isEmpty()
                || clipboard.getPrimaryClip().getItemAt(0).getText() == null);

        dialog[0].findViewById(R.id.search_jd).performClick();
        Intent started = nextStarted(1000);
        // The platform button passes the copied text as "keywork" and the platform as type 1.
        assertEquals("京东 电动牙刷成人声波充电", started.getStringExtra("keywork"));
        assertEquals(1, started.getIntExtra("type", -1));
        HomeMainSearchActivity search = launch(started);
        assertTrue(waitFor(() -> titles(search.findViewById(R.id.search_list)).equals(Arrays.asList("京东 电动牙刷成人声波充电")), 5000));
        // a tap on a result opens its platform's goods page
        ((RecyclerView) search.findViewById(R.id.search_list)).getChildAt(0).performClick();
        Intent goods = nextStarted(1000);
        assertEquals(ShopJingDongInfoactivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen gets the tapped result's record, identified by origin_id.
        assertEquals("606666", ((Map) goods.getSerializableExtra("good")).get("origin_id"));
    }

    @Test
    public void shortCopiedTextOffersNothing() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "你好"));
        startToMainTabs();
        // Two seconds is enough for the prompt to appear if it would; the short text must bring no
        // dialog and stay on the clipboard.
        settle(2000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof IntelligentSearchDialog);
        }
        assertEquals("你好", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /**
     * Unknown names and the mall parts are skipped; page 1 makes nav grids 90dp cards, page 3
     * gives banners 150dp; links go through the router.
     */
    @Test
    public void builderSkipsUnknownComponentsAndRestylesByPage() {
        // A plain Activity hosts the builder, with no app screen around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson parses the single-quoted JSON into a list of maps, in the shape the builder takes.
        String json = "[{'name':'edit-unknown','params':{}}, {'name':'edit-mall-header','params':{}},"
                + "{'name':'edit-blank','params':{'height':'12','bgColor':'#FF0000'}},"
                + "{'name':'edit-slide','params':{'height':'120','items':[{'img':'a.png'}]}},"
                + "{'name':'edit-nav','params':{'items':[{'img':'b.png','title':'搜一搜','link':{'type':'','label':'搜一搜','url':'/search'}}]}}]";
        ScreenTools tools = ScreenTools.instance(activity);
        // Expected banner heights in dp for frompage 0, 1 and 3; index 2 serves frompage 3.
        int[] banner = {120, 120, 150};
        LinearLayout group = null;
        // The step skips 2, so frompage runs 0, 1, 3, then stops at 4.
        for (int frompage = 0; frompage < 4; frompage += frompage == 1 ? 2 : 1) {
            group = new LinearLayout(activity);
            AutoCreateView builder = new AutoCreateView(activity, group);
            builder.setFrompage(frompage);
            builder.createView(new Gson().fromJson(json, List.class));
            // Five components minus the unknown one and the mall header leave three: the blank,
            // the slide and the nav.
            assertEquals(3, group.getChildCount());
            // The blank takes its "12" height param in dp.
            assertEquals(tools.dip2px(12), group.getChildAt(0).getLayoutParams().height);
            assertEquals(tools.dip2px(banner[frompage == 3 ? 2 : frompage]), group.getChildAt(1).getLayoutParams().height);
            View cells = ((GridView) group.getChildAt(2)).gridview_layout;
            // Only page 1 fixes the nav grid's height at 90 dp; other pages wrap its content.
            assertEquals(frompage == 1 ? tools.dip2px(90) : ViewGroup.LayoutParams.WRAP_CONTENT, cells.getLayoutParams().height);
        }
        ((View) text(group, "搜一搜").getParent()).performClick();
        // The nav link "/search" goes through the router to the search screen.
        assertEquals(HomeMainSearchActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    /**
     * The "/myself" tab: signed out, its header leads to the login; signed in, it shows the
     * user, the earnings and the menu rows.
     */
    @Test
    public void myPageShowsTheUserAndItsMenu() {
        MainTabAcitivity tabs = startToMainTabs();
        ViewGroup bar = tabs.findViewById(R.id.main_tab_bar);
        // Bar child 3 is the "/myself" tab.
        bar.getChildAt(3).performClick();
        settle(500);
        View page = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySelfFragment) {
                page = f.getView();
            }
        }
        assertTrue(texts(page).containsAll(Arrays.asList("登录/注册", "我的收益", "我的订单", "积分", "提现", "邀请好友", "客服", "关于我们", "设置")));
        ((View) text(page, "登录/注册").getParent().getParent().getParent()).performClick();
        // The header's click target sits three levels above its label.
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        ((View) text(page, "关于我们").getParent()).performClick();
        // The about row opens its "/about" path.
        assertEquals("/about", nextStarted(1000).getStringExtra("url"));

        // The user is signed in through preferences; moving away to tab 0 and back makes the page
        // read them again.
        signIn("10001");
        bar.getChildAt(0).performClick();
        bar.getChildAt(3).performClick();
        // A final copy so the lambda can use it.
        View shown = page;
        assertTrue(waitFor(() -> texts(shown).containsAll(Arrays.asList("小券", "邀请码：YQ10001", "5.00")), 5000));
    }

    /**
     * After a sideways swipe to another slot, scrolling on appends the slot's second page (the
     * first is not asked for again).
     */
    @Test
    public void flashSalePagesOnAfterASwipeToAnotherSlot() {
        int tag = currentTag();
        // Moves every good to the slot after the running one, at index (tag - 1) % 5: tag 7 gives
        // 1, "10:00", and tag 11 wraps to 0, "00:00". The running slot is left empty.
        for (Object g : goods()) {
            map(g).put("slot", SLOTS[(tag + 1 - 2) % 5]);
        }
        HomeIndex_miaoshaFrament sale = page(home(startToMainTabs()), HomeIndex_miaoshaFrament.class);
        RecyclerView list = sale.getView().findViewById(R.id.home_conten_listView);
        // The running slot is empty, so its empty message shows.
        assertTrue(waitFor(() -> texts(list).contains("本场暂无商品，换个时段看看"), 5000));
        // The swipe moves to the next slot, which fills its first page of ten.
        swipeLeft(list);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        List<Integer> insertedAt = new ArrayList<>();
        // Registered after the first page, and only inserts of more than one row count, so single
        // footer changes are left out.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (itemCount > 1) {
                    insertedAt.add(positionStart);
                }
            }
        });
        list.scrollToPosition(10);
        assertTrue(waitFor(() -> rows(list) == 12, 5000));
        // A single bulk insert at position 10: page two is appended and page one is not fetched
        // again.
        assertEquals(Arrays.asList(10), insertedAt);
    }

    /**
     * A short first page turns paging off; a refresh that brings a full page shows it (not the
     * cached short page) and turns paging on again.
     */
    @Test
    public void recommendedPagingComesBackWithAFullPage() {
        // Keeps a full copy, then cuts the stub list to three goods.
        List<Object> all = new ArrayList<>(goods());
        goods().subList(3, all.size()).clear();
        HomeFrament home = home(startToMainTabs());
        text(home.getView(), "猜你喜欢").performClick();
        HomeIndex_youloveFrament youlove = page(home, HomeIndex_youloveFrament.class);
        RecyclerView list = youlove.getView().findViewById(R.id.home_conten_listView);
        View swipe = youlove.getView().findViewById(R.id.swiperefreshlayout);
        // Three rows is a short first page.
        assertTrue(waitFor(() -> rows(list) == 3, 5000));

        // Restores the remaining goods before the refresh, so it brings a full page.
        goods().addAll(all.subList(3, all.size()));
        pullToRefresh(swipe);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        list.scrollToPosition(10);
        // Paging works again: the second page adds two rows.
        assertTrue(waitFor(() -> rows(list) == 12, 5000));
    }

    /** A load-more that fails stops the footer's loading row. */
    @Test
    public void recommendedLoadMoreFailureStopsTheFooter() {
        HomeFrament home = home(startToMainTabs());
        text(home.getView(), "猜你喜欢").performClick();
        RecyclerView list = page(home, HomeIndex_youloveFrament.class).getView().findViewById(R.id.home_conten_listView);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        // Stopping the server makes the next load-more fail.
        TestApp.server.stop();
        list.scrollToPosition(10);
        // The loading text goes away, and the ten rows stay.
        assertTrue(waitFor(() -> !texts(list).contains("正在加载..."), 5000));
        assertEquals(10, rows(list));
    }

    /** Before 10:00 the running 00:00 slot's goods are on sale now, on the home tab and the flash-sale page. */
    @Test
    public void earlyMorningRunningSlotReadsOnSaleNow() {
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is (5 - UTC hour) hours, so the local hour is 5. UTC 14, for example, gives
        // -9 h and local 05. Local 05 is tag 7, the "00:00" slot.
        TimeZone.setDefault(new SimpleTimeZone((5 - utc.get(Calendar.HOUR_OF_DAY)) * 3600000, "05"));
        try {
            RecyclerView sale = page(home(startToMainTabs()), HomeIndex_miaoshaFrament.class).getView().findViewById(R.id.home_conten_listView);
            assertTrue(waitFor(() -> titles(sale).equals(slotTitles("00:00")), 5000));
            assertTrue(texts(sale).contains("马上抢"));
            RecyclerView list = launch(new Intent(app(), FragmentContainerActivity.class).putExtra("url", "/miaosha")).findViewById(R.id.listView);
            assertTrue(waitFor(() -> titles(list).equals(slotTitles("00:00")), 5000));
            assertTrue(texts(list).contains("马上抢"));
        } finally {
            // Puts the original zone back even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A refresh after two pages shows the first page again, and the list is told of the rows that
     * went away.
     */
    @Test
    public void flashSaleRefreshAfterTwoPagesShowsTheFirstPage() {
        for (Object g : goods()) {
            // Puts every good in the running slot, so it has two pages.
            map(g).put("slot", SLOTS[currentTag() - 7]);
        }
        HomeIndex_miaoshaFrament sale = page(home(startToMainTabs()), HomeIndex_miaoshaFrament.class);
        RecyclerView list = sale.getView().findViewById(R.id.home_conten_listView);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        list.scrollToPosition(10);
        assertTrue(waitFor(() -> rows(list) == 12, 5000));
        // Starts from the current count, 12 rows plus the footer, which is 13; the observer then
        // follows each notification.
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        list.scrollToPosition(0);
        settle(200);
        pullToRefresh(sale.getView().findViewById(R.id.swiperefreshlayout));
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        settle(200);
        // Ten rows plus the footer is 11, which holds only if the removed rows were reported.
        assertEquals(11, told[0]);
    }
}
