/*
 * Drives the material tab of the main screen through Robolectric against the stub server in
 * TestApp. openMaterialTab taps the second entry of the main tab bar and polls until a
 * MaterialFragment1 has built its category tabs. feed then polls that fragment's child fragments
 * for the DailyGoodsFragment the pager holds at a position, and returns its list. The tests scroll
 * and filter that list, tap a row's copy, buy and share buttons, and follow the activities and
 * dialogs that start, checking both the screen and the server's data maps. Some tests edit those
 * maps directly to make a request fail.
 */
package com.by.yuquan.app.material;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.ShareActivity_1;
import com.by.yuquan.app.base.ShareMessage;
import com.by.yuquan.app.shopinfo.ShopTaobaoInfoactivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.by.yuquan.app.shopinfo.GoodsTest.clipboard;
import static com.by.yuquan.app.shopinfo.GoodsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The material tab: categories, a category's feed page by page, and what a row's buttons do.
 */
public class MaterialTest extends AppTest {

    @Test
    public void materialTabShowsTheCategoriesAndTheFeedPageByPage() {
        MaterialFragment1 material = openMaterialTab();
        // texts gives the tab titles in order, which are the two categories the server returns.
        assertEquals("[每日爆款, 宣传素材]", texts(material.material_tablayout).toString());
        RecyclerView feed = feed(material, 0);
        // The first page of the first category holds 11 rows.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 11, 5000));
        List<String> first = texts(feed.getLayoutManager().findViewByPosition(0));
        assertEquals("有券官方", first.get(0));
        assertTrue(first.contains("今日爆款，券后直降，手慢无！"));
        // The first row begins with the publisher's name, then shows the post text and the
        // estimated earnings.
        assertTrue(first.contains("预估赚￥9.9"));

        // Scrolled to its end, the list asks for the next page, the last one.
        feed.scrollToPosition(10);
        // 14 is the 11 rows of the first page plus the 3 rows of the second.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 14, 5000));

        // The second category, narrowed to one of its sub-categories.
        material.material_viewpager.setCurrentItem(1);
        RecyclerView second = feed(material, 1);
        // The sub-category tab layout sits two levels above the list in the page's view tree.
        TabLayout sons = ((View) second.getParent().getParent()).findViewById(R.id.dailygoods_son_tablayout);
        assertEquals(3, sons.getTabCount());
        // Before a sub-category is chosen the page shows 5 rows, and choosing the third tab
        // narrows it to 3.
        assertTrue(waitFor(() -> second.getAdapter().getItemCount() == 5, 5000));
        sons.getTabAt(2).select();
        assertTrue(waitFor(() -> second.getAdapter().getItemCount() == 3, 5000));
    }

    @Test
    public void feedRowsCopyBuyAndShareTheirGoods() {
        // Copy, buy and share run as the signed-in user 10002.
        signIn("10002");
        MaterialFragment1 material = openMaterialTab();
        RecyclerView feed = feed(material, 0);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 11, 5000));
        View row = feed.getLayoutManager().findViewByPosition(0);

        // Copy: the Taobao goods' command text.
        row.findViewById(R.id.copy_pl).performClick();
        assertTrue(waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String pwd = clipboard();
        // The copied text must be a command made of capital letters and digits, enclosed in ￥
        // signs.
        assertTrue(pwd.matches("￥[0-9A-Z]+￥"));

        // Buy: the Taobao goods page, with the shop and its reviews.
        row.findViewById(R.id.buy_layout).performClick();
        Intent page = nextStarted(5000);
        ShopTaobaoInfoactivity taobao = launch(page);
        assertTrue(waitFor(() -> "夏季纯棉短袖T恤男宽松百搭".equals(taobao.goodName.getText().toString()), 5000));
        List<String> shop = texts(taobao.findViewById(R.id.shopcomment_container));
        assertTrue(shop.contains("淘宝优选服饰店"));
        assertTrue(shop.contains("宝贝评论(2)"));
        assertTrue(shop.contains("质量很好，和描述一致，物流也快，推荐购买。"));

        // Share: the row's text and pictures, the first goods as its card; saving them counts a
        // share on the server and in the row.
        row.findViewById(R.id.share_layout).performClick();
        Intent started = nextStarted(2000);
        // The share screen gets the message as the serializable extra "obj", and the title keeps
        // the row's HTML markup.
        ShareMessage message = (ShareMessage) started.getSerializableExtra("obj");
        assertEquals("今日爆款，<b>券后直降</b>，手慢无！", message.getTitle());
        assertEquals(3, message.getImages().size());
        // Only the prefix of the server's share-image address for goods 600000 is checked.
        assertTrue(message.getImages().get(0).startsWith(TestApp.server.url() + "/api/goods/share-image?num_iid=600000"));
        ShareActivity_1 share = launch(started);
        // Opening the share screen copies the title to the clipboard.
        assertEquals(message.getTitle(), clipboard());
        assertTrue(texts(share.getWindow().getDecorView()).contains("批量存图"));
        // The moments take one picture; several are saved for the user to post.
        share.findViewById(R.id.pyq_layout).performClick();
        // With three images, the moments option only shows a toast and offers no share.
        assertEquals("多图朋友圈分享请保存本地，进行分享", ShadowToast.getTextOfLatestToast());
        settle(1100);
        share.findViewById(R.id.bctp_layout).performClick();
        Dialog[] pyq = new Dialog[1];
        // A one-element array lets the lambda keep the dialog it finds, polling until the latest
        // dialog is the one that offers the WeChat share.
        assertTrue(waitFor(() -> (pyq[0] = ShadowDialog.getLatestDialog()) != null
                && texts(pyq[0].getWindow().getDecorView()).contains("去微信分享"), 8000));
        pyq[0].findViewById(R.id.dialog_confirm).performClick();
        // Confirming raises share_num of the server's material row 101 to 11.
        assertTrue(waitFor(() -> "11".equals(row101().get("share_num")), 5000));
    }

    @Test
    public void aGoneGoodsEndsTheWaitAndSaysTheCopyFailed() {
        RecyclerView feed = feed(openMaterialTab(), 0);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 11, 5000));
        // Removing goods 604444 from the server after the feed has loaded makes the lookup for
        // that row fail.
        StubServer.list(StubServer.map(TestApp.server.data.get("goods")).get("list"))
                .removeIf(g -> "604444".equals(StubServer.map(g).get("origin_id")));
        // The row is scrolled into place first, because findViewByPosition returns null for rows
        // that are not laid out.
        feed.scrollToPosition(4);
        settle(300);
        feed.getLayoutManager().findViewByPosition(4).findViewById(R.id.copy_pl).performClick();
        assertTrue(waitFor(() -> "复制失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The wait dialog shown for the lookup must be closed once the copy fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveImagesEndsTheWaitWithoutPicturesAndOffersNothingOnceClosed() {
        ShareMessage message = new ShareMessage();
        message.setTitle("素材");
        message.setImages(new ArrayList<>());
        ShareActivity_1 empty = launch(new Intent(RuntimeEnvironment.getApplication(), ShareActivity_1.class).putExtra("obj", message));
        empty.findViewById(R.id.bctp_layout).performClick();
        // An empty image list is refused at once with a toast, and the wait dialog is closed.
        assertEquals("未获取图片数据,请刷新重试...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Closed while the picture downloads: no share dialog follows.
        message.getImages().add(TestApp.server.url() + "/static/goods1.png");
        ShareActivity_1 closed = launch(new Intent(RuntimeEnvironment.getApplication(), ShareActivity_1.class).putExtra("obj", message));
        closed.findViewById(R.id.bctp_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is cancelled before the confirm tap. After 3 seconds the latest
        // dialog is still that same object, so no share dialog was opened.
        loading.cancel();
        closed.findViewById(R.id.confirm).performClick();
        settle(3000);
        assertTrue(loading == ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the server's material row whose id is "101", or null if there is none.
     */
    private static java.util.Map<String, Object> row101() {
        for (Object r : StubServer.list(StubServer.map(TestApp.server.data.get("material")).get("rows"))) {
            if ("101".equals(StubServer.map(r).get("id"))) {
                return StubServer.map(r);
            }
        }
        return null;
    }

    private static MaterialFragment1 openMaterialTab() {
        MainTabAcitivity main = startToMainTabs();
        LinearLayout bar = main.findViewById(R.id.main_tab_bar);
        bar.getChildAt(1).performClick();
        MaterialFragment1[] shown = new MaterialFragment1[1];
        assertTrue(waitFor(() -> {
            for (Object f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts as shown only once the first child of its tab layout has tabs,
                // that is, once the categories have loaded.
                if (f instanceof MaterialFragment1 && ((MaterialFragment1) f).material_tablayout != null
                        && ((ViewGroup) ((MaterialFragment1) f).material_tablayout.getChildAt(0)).getChildCount() > 0) {
                    shown[0] = (MaterialFragment1) f;
                }
            }
            return shown[0] != null;
        }, 5000));
        return shown[0];
    }

    /**
     * The list of the material page at a position of the category pager.
     */
    private static RecyclerView feed(MaterialFragment1 material, int position) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            for (Object f : material.getChildFragmentManager().getFragments()) {
                // Each child fragment is cast, so the pager is expected to hold only
                // DailyGoodsFragment pages.
                DailyGoodsFragment page = (DailyGoodsFragment) f;
                if (page.getView() != null && material.material_viewpager.getAdapter() != null
                        && ((android.support.v4.app.FragmentPagerAdapter) material.material_viewpager.getAdapter()).getItem(position) == page) {
                    list[0] = page.getView().findViewById(R.id.dailygoods_listView);
                }
            }
            return list[0] != null;
        }, 5000));
        return list[0];
    }
}
