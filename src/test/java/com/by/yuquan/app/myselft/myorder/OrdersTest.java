/*
 * Robolectric tests for the orders menu, the user's and the team's order lists, the day filter and
 * the keyword search, against the stub server's orders. `orderList` finds the list of one status
 * tab inside the order fragment's pager. `shows` compares its order count, and `tab` selects a tab
 * through the tab layout's views. Tests sign in with `SettingsTest.signIn` before opening screens,
 * and they poll with `waitFor` because lists fill asynchronously.
 */
package com.by.yuquan.app.myselft.myorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.webview.AutoWebViewActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.by.yuquan.app.myselft.setting.SettingsTest.click;
import static com.by.yuquan.app.myselft.setting.SettingsTest.open;
import static com.by.yuquan.app.myselft.setting.SettingsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The orders: the menu, own and team lists by status and platform, the day filter and search.
 */
public class OrdersTest extends AppTest {

    /**
     * The list on tab `index` of the user's (MyOrderFragment) or the team's orders.
     */
    static RecyclerView orderList(FragmentActivity activity, Class<? extends MyOrderFragment> orders, int index) {
        // The class is compared with `==`, not `instanceof`, so looking up `MyOrderFragment` never
        // returns its `MyTeamOrderFragment` subclass.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == orders) {
                // This tag is the one `FragmentPagerAdapter` gives its pages. A page the pager has
                // not created yet is not found, and the next line then fails.
                Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myorder_viewpager + ":" + index);
                return page.getView().findViewById(R.id.order_list);
            }
        }
        throw new AssertionError("no " + orders.getSimpleName());
    }

    static boolean shows(RecyclerView list, int orders) {
        // The adapter holds one item besides the orders, so 10 orders means 11 items.
        return list.getAdapter().getItemCount() - 1 == orders;
    }

    static void tab(View tabLayout, int index) {
        // The tab layout's first child is the strip that holds the tab views, in tab order.
        click(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
    }

    @Test
    public void menuThenOwnAndTeamOrdersByStatusAndPlatform() {
        signIn("10001");
        MyOrderMainActivity menu = open("/ordermenu");
        // The menu entries appear only after the server reply, so the test waits for the first
        // one.
        assertTrue(waitFor(() -> menu.findViewById(R.id.taoke_layout) != null, 5000));
        View taoke = menu.findViewById(R.id.taoke_layout);
        assertEquals(View.VISIBLE, taoke.getVisibility());
        List<String> shown = texts(menu.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("淘客订单", "商城订单", "本地生活订单")));
        assertFalse(shown.contains("信用卡订单"));
        click(menu.findViewById(R.id.shangcheng_layout));
        Intent web = nextStarted(1000);
        assertEquals(AutoWebViewActivity1.class.getName(), web.getComponent().getClassName());
        // Mall orders open in the web view at the stub server's page, not in a native list.
        assertEquals(TestApp.server.url() + "/static/order_bbc.html", web.getStringExtra("url"));

        click(taoke);
        MyOrderMainActivity orders = launch(nextStarted(1000));
        RecyclerView all = orderList(orders, MyOrderFragment.class, 0);
        assertTrue(waitFor(() -> shows(all, 10), 5000));
        all.scrollToPosition(10);
        // Scrolling to the end loads page 2, bringing the list from 10 to 12 orders.
        assertTrue(waitFor(() -> shows(all, 12), 5000));

        View statusTabs = orders.findViewById(R.id.myorder_tablayout);
        tab(statusTabs, 2);
        RecyclerView settled = orderList(orders, MyOrderFragment.class, 2);
        assertTrue(waitFor(() -> shows(settled, 5), 5000));
        assertTrue(texts(settled).contains("已结算"));
        assertFalse(texts(settled).contains("已付款"));

        click(orders.findViewById(R.id.shaixuan_layout));
        // The filter dialog's third choice narrows the settled orders to one.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(waitFor(() -> shows(settled, 1), 5000));
        assertTrue(texts(settled).contains("蓝牙耳机 降噪款"));

        // The top tab at index 1 switches to the team's orders.
        tab(orders.findViewById(R.id.myorder_top_tablayout), 1);
        RecyclerView team = orderList(orders, MyTeamOrderFragment.class, 0);
        assertTrue(waitFor(() -> shows(team, 3), 5000));
        assertTrue(texts(team).contains("下单人：阿福"));
    }

    @Test
    public void theDayPickedNarrowsTheOrdersUntilDropped() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Exactly one order, at index 7, gets today's date, so the day filter has one match.
        map(list(map(TestApp.server.data.get("orders")).get("list")).get(7)).put("create_time", today + " 12:00:00");
        signIn("10001");
        FragmentActivity orders = open("/order");
        RecyclerView all = orderList(orders, MyOrderFragment.class, 0);
        assertTrue(waitFor(() -> shows(all, 10), 5000));

        click(orders.findViewById(R.id.timeSearch_layout));
        // Confirming without turning the wheels keeps the picker's preset day, which is today
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_confirm).performClick();
        assertTrue(waitFor(() -> shows(all, 1), 5000));
        assertTrue(texts(all).contains("运动跑鞋 透气"));

        // Tapping the shown date drops the filter, and the full first page of 10 returns.
        click(orders.findViewById(R.id.date_text));
        assertTrue(waitFor(() -> shows(all, 10), 5000));
    }

    @Test
    public void searchByKeywordRefusesAnEmptyOne() {
        signIn("10001");
        FragmentActivity orders = open("/order");
        click(orders.findViewById(R.id.sousou_layout));
        SeachOrderActivity search = launch(nextStarted(1000));
        click(search.findViewById(R.id.search_btn));
        // An empty keyword is refused locally with a toast and sends no search.
        assertEquals("请输入订单号或商品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("耳机");
        click(search.findViewById(R.id.search_btn));
        // The result list exists only once a search has run, so the test waits for the view before
        // reading it.
        assertTrue(waitFor(() -> search.findViewById(R.id.order_list) != null, 5000));
        RecyclerView found = search.findViewById(R.id.order_list);
        assertTrue(waitFor(() -> shows(found, 1), 5000));
        assertTrue(texts(found).contains("订单号：JD2024030502"));

        ((EditText) search.findViewById(R.id.search_edit)).setText("TB20240315");
        click(search.findViewById(R.id.search_btn));
        // A second search by order number replaces the previous result in the same list.
        assertTrue(waitFor(() -> texts(found).contains("桌面收纳盒") && shows(found, 1), 5000));
    }
}
