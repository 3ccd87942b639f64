/*
 * Opens the goods and share screens by intent, waits for them to fill from the stub server, and
 * checks their texts, the intents they start and what they copy to the clipboard. Coupon tests
 * switch the kami check on or off through the static AppApplication.USER_CONFIG, and read the
 * server's kami verified list and channels. Share tests read the clipboard and the ACTION_CHOOSER
 * intent that wraps the send intent. settle(600) comes before repeated taps so a second tap is not
 * within half a second of the one before.
 */
package com.by.yuquan.app.shopinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.webview.WebPagesTest;
import com.by.yuquan.app.webview.WebTabsTest;
import com.by.yuquan.app.webview.base1.DWebView;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods pages of each platform, taking a goods' coupon past the kami check, and sharing a
 * goods from its page.
 */
public class GoodsTest extends AppTest {

    /**
     * USER_CONFIG is a static field, so it outlives the test that set it. Clearing it after each
     * test stops later tests from inheriting a coupon setting.
     */
    @After
    public void resetConfig() {
        AppApplication.USER_CONFIG = null;
    }

    @Test
    public void goodsPagesShowTheGoodsOfTheirPlatformById() {
        // page passes only the origin_id, so each screen loads the name, prices, coupon,
        // commission and shop for that id itself.
        ShopPddInfoactivity pdd = page(ShopPddInfoactivity.class, "604444");
        assertTrue(waitFor(() -> "拼多多 新鲜红富士苹果5斤装".equals(pdd.goodName.getText().toString()), 5000));
        assertEquals("¥14.90", pdd.shopinfo_jiage_x.getText().toString());
        assertEquals("¥19.90", pdd.shopinfo_jiage_y.getText().toString());
        assertEquals("5元优惠券", pdd.shopinfo_yhq_num.getText().toString());
        assertEquals("自购赚¥3.20", pdd.zigou_zhuan.getText().toString());
        assertEquals("果园直发店", pdd.shopName.getText().toString());

        ShopJingDongInfoactivity jd = page(ShopJingDongInfoactivity.class, "603333");
        assertTrue(waitFor(() -> "京东 厨房抽纸家用整箱24包".equals(jd.goodName.getText().toString()), 5000));
        assertEquals("¥35.90", jd.shopinfo_jiage_x.getText().toString());
        assertEquals("京东自营日用", jd.shopName_txt.getText().toString());
        jd.gotoShop.performClick();
        // The shop button opens a web page whose url ends with the shop page named by the goods
        // id.
        assertTrue(nextStarted(1000).getStringExtra("url").endsWith("/static/shop.html?name=603333"));
    }

    @Test
    public void signedOutTheShareOpensTheLoginChoice() {
        // No signIn is done here, so the share button sends the user to the login choice.
        ShopPddInfoactivity pdd = page(ShopPddInfoactivity.class, "604444");
        assertTrue(waitFor(() -> pdd.goodName.getText().length() > 0, 5000));
        pdd.findViewById(R.id.share_layout).performClick();
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void couponAsksTheKamiCheckThenOpensAndIsSkippedWithTheConfigOff() {
        signIn("10001");
        // With COUPON_CONFIG "1", the coupon asks the kami question first. Confirming opens the
        // coupon url for the goods id and adds 10001 to the server's verified list.
        AppApplication.USER_CONFIG = config("1");
        ShopPddInfoactivity pdd = page(ShopPddInfoactivity.class, "604444");
        assertTrue(waitFor(() -> pdd.goodName.getText().length() > 0, 5000));
        pdd.ongetyhqlayout.performClick();
        Dialog ask = waitForDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).get(0).startsWith("该商品领券需要验证卡密"));
        ask.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(TestApp.server.url() + "/static/coupon.html?id=604444", nextStarted(3000).getStringExtra("url"));
        assertTrue(verified().contains("10001"));

        signIn("10002");
        // With COUPON_CONFIG "0", buying opens the web page with no question. 10002 stays out of
        // the verified list. The 600 ms settle keeps this tap clear of the last one.
        AppApplication.USER_CONFIG = config("0");
        settle(600);
        pdd.purchase_btn.performClick();
        assertEquals(AutoTitleWebViewActiuvity.class.getName(), nextStarted(1000).getComponent().getClassName());
        assertFalse(verified().contains("10002"));
    }

    @Test
    public void kamiCheckRepeatsUntilConfirmedAndRefusesPlatformsWithoutAChannel() {
        signIn("10002");
        AppApplication.USER_CONFIG = config("1");
        ShopPddInfoactivity pdd = page(ShopPddInfoactivity.class, "612221");
        assertTrue(waitFor(() -> pdd.goodName.getText().length() > 0, 5000));
        // Cancelled: nothing opens, and the next try asks again.
        pdd.ongetyhqlayout.performClick();
        // Cancelling starts nothing within 800 ms and records nothing, so the next tap asks again.
        waitForDialog().findViewById(R.id.dialog_cancel).performClick();
        assertNull(nextStarted(800));
        pdd.ongetyhqlayout.performClick();
        waitForDialog().findViewById(R.id.dialog_confirm).performClick();
        assertNotNull(nextStarted(3000));
        // Verified: no more questions.
        Dialog last = ShadowDialog.getLatestDialog();
        settle(600);
        pdd.ongetyhqlayout.performClick();
        assertNotNull(nextStarted(3000));
        assertTrue(last == ShadowDialog.getLatestDialog());

        // A platform without a channel is told so, and the coupon stays closed.
        StubServer.list(StubServer.map(StubServer.map(TestApp.server.data.get("material")).get("kami")).get("channels")).remove("31");
        settle(600);
        pdd.ongetyhqlayout.performClick();
        Dialog none = waitForDialog();
        assertEquals("该平台暂未开通卡密验证通道，请稍后再试", texts(none.getWindow().getDecorView()).get(0));
        // Confirming this notice only closes it: nothing starts within 800 ms.
        none.findViewById(R.id.dialog_confirm).performClick();
        assertNull(nextStarted(800));
    }

    @Test
    public void shareScreenBuildsTheTextAndPicturesThenCopiesSavesAndShares() {
        signIn("10001");
        ShopPddInfoactivity pdd = page(ShopPddInfoactivity.class, "604444");
        assertTrue(waitFor(() -> pdd.goodName.getText().length() > 0, 5000));
        pdd.findViewById(R.id.share_layout).performClick();
        ShareActivityV3_2 share = launch(nextStarted(1000));
        // The share screen fills asynchronously. Once the title ends with the goods name, it shows
        // the online price and the reward, one picture is selected, and the hint row is hidden.
        assertTrue(waitFor(() -> share.title.getText().toString().endsWith("拼多多 新鲜红富士苹果5斤装"), 5000));
        assertEquals("【在线价】¥19.90", share.tv_before_price.getText().toString());
        assertEquals("奖励预估收益:3.2元", share.coupon_money_txt.getText().toString());
        assertEquals("分享图片(已选择1张)", share.selectImg_txt.getText().toString());
        assertFalse(share.tishi_layout.isShown());

        // The second picture joins the first.
        share.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("分享图片(已选择2张)", share.selectImg_txt.getText().toString());
        assertTrue(share.quanxuan_box.isChecked());

        share.findViewById(R.id.down_copy_wenan_layout).performClick();
        // The copied text is joined with \r\n: name, online price, coupon price, invite link with
        // the user's code, coupon link, a dashed separator, then the recommendation text.
        assertEquals("拼多多 新鲜红富士苹果5斤装\r\n【在线价】¥19.90\r\n【券后价】¥14.90\r\n"
                        + "【下载有券】" + TestApp.server.url() + "/h5/next.html?invite_code=YQ10001\r\n"
                        + TestApp.server.url() + "/static/coupon.html?id=604444\r\n"
                        + "-------------------\r\n拼多多 新鲜红富士苹果5斤装，好评如潮，限时领券更优惠。",
                clipboard());

        settle(600);
        // Saving the pictures reports success only by a toast, so the test waits up to 8000 ms for
        // it.
        share.findViewById(R.id.bc_layout).performClick();
        assertTrue(waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()), 8000));

        settle(600);
        share.findViewById(R.id.weinxin_layout).performClick();
        // The WeChat share opens a chooser wrapping ACTION_SEND_MULTIPLE with one stream URI for
        // each of the two selected pictures.
        Intent send = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
    }

    @Test
    public void shareTextFollowsTheChosenLinesAndNeedsAPicture() {
        signIn("10001");
        // Copies the expanded server goods into a HashMap, which can go in the intent as a
        // Serializable extra, and adds a tbk_pwd. The hint wraps that pwd in its copy sentence.
        HashMap goods = new HashMap(StubServer.map(TestApp.server.expand(goods("600000"))));
        goods.put("tbk_pwd", "￥K7Q2￥");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivityV3_2.class);
        intent.putExtra("obj", goods);
        ShareActivityV3_2 share = launch(intent);
        assertTrue(waitFor(() -> share.tishi.getText().length() > 0, 5000));
        String pwd = "复制这条信息,￥K7Q2￥,打开手机淘宝即可查看";
        assertEquals(pwd, share.tishi.getText().toString());

        ((CheckBox) share.findViewById(R.id.show_shouyi_box)).setChecked(true);
        ((CheckBox) share.findViewById(R.id.show_path_box)).setChecked(false);
        ((CheckBox) share.findViewById(R.id.show_tjwa_box)).setChecked(false);
        // With income on and path and recommendation off, the copied text has an estimated income
        // line. It has no invite link and no separator, and it ends with the coupon link and the
        // pwd sentence.
        settle(600);
        share.findViewById(R.id.copy_wenan_button).performClick();
        assertEquals("夏季纯棉短袖T恤男宽松百搭\r\n【在线价】¥39.90\r\n【券后价】¥29.90\r\n【预估收益】¥9.90\r\n"
                + TestApp.server.url() + "/static/coupon.html?id=600000\r\n" + pwd + "\r\n", clipboard());
        settle(600);
        share.cope_tkl.performClick();
        assertEquals(pwd, clipboard());

        // No picture chosen: nothing is shared.
        share.quanxuan_layout.performClick();
        share.quanxuan_layout.performClick();
        assertEquals("分享图片(已选择0张)", share.selectImg_txt.getText().toString());
        settle(600);
        share.findViewById(R.id.qq_layout).performClick();
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(500));
    }

    @Test
    public void shareScreenWhoseTextFailedSaysSoAndCopiesNothing() {
        signIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivityV3_2.class);
        intent.putExtra("obj", new HashMap(StubServer.map(TestApp.server.expand(goods("600000")))));
        // Stopping the server before launch makes the text request fail. Both copy buttons then
        // only repeat the failure toast.
        TestApp.server.stop();
        ShareActivityV3_2 share = launch(intent);
        assertTrue(waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        share.cope_tkl.performClick();
        settle(600);
        share.findViewById(R.id.copy_wenan_button).performClick();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webShareScreenCopiesTheGoodsTextOnEveryShareButton() throws Exception {
        // Takes the web view of the 抖券 tab and fetches the same goods list the page uses, with a
        // direct POST. It picks 601111 and passes its JSON to the page's toShare handler, which
        // starts ShareActivity.
        DWebView web = WebTabsTest.tab(startToMainTabs(), "抖券").webView;
        HttpURLConnection connection = (HttpURLConnection) new URL(TestApp.server.url() + "/api/h5/goods").openConnection();
        connection.setRequestMethod("POST");
        Map answer = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Map.class);
        // findFirst().get() throws NoSuchElementException if the list has no goods with that id.
        Object goods = ((List) answer.get("data")).stream().filter(g -> "601111".equals(((Map) g).get("origin_id"))).findFirst().get();
        WebPagesTest.call(web, "toShare", new Gson().toJson(goods));
        ShareActivity share = launch(nextStarted(1000));
        settle(600);
        String pwd = share.tishi.getText().toString();
        assertTrue(pwd, pwd.matches("复制这条信息,￥[0-9A-Z]+￥,打开手机淘宝即可查看"));
        // One tap both copies the text and shares the checked picture as the goods card.
        share.findViewById(R.id.qq_layout).performClick();
        assertEquals("天猫 保温杯316不锈钢大容量\r\n【在线价】¥89.00\r\n【券后价】¥59.00\r\n  ¥59.00  原价：¥89.00"
                + "\r\n-------------------\r\n" + pwd, clipboard());
        Intent send = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /**
     * Puts only origin_id in the "good" extra and launches the given screen with it.
     */
    private static <T extends Activity> T page(Class<T> type, String originId) {
        HashMap good = new HashMap();
        good.put("origin_id", originId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("good", good);
        return launch(intent);
    }

    /**
     * The share sheet a share opens, after the storage permission request.
     */
    static Intent chooser() {
        // The one-slot array lets the lambda store what it polls. The loop drops other started
        // intents, such as the permission request, until a chooser appears. If none comes within
        // 8000 ms, the result is the last intent polled, which may be null.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(50)) != null && Intent.ACTION_CHOOSER.equals(started[0].getAction()), 8000);
        return started[0];
    }

    private static Dialog waitForDialog() {
        Dialog[] shown = new Dialog[1];
        // Waits for a dialog that differs from the one latest before the call and is showing, so
        // an old dialog is never returned.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0] != before && shown[0].isShowing(), 5000));
        return shown[0];
    }

    /**
     * Unlike the settings sign-in, this stores the expanded seeded user as USERINFO and sets
     * TBAUTH to 0, with no pay password. An unknown uid writes nothing, and with duplicate uids
     * the last match wins.
     */
    public static void signIn(String uid) {
        Context app = RuntimeEnvironment.getApplication();
        for (Object u : StubServer.list(StubServer.map(TestApp.server.data.get("users")).get("list"))) {
            Map user = StubServer.map(u);
            if (uid.equals(user.get("uid"))) {
                SharedPreferencesUtils.put(app, "TOKEN", user.get("token"));
                SharedPreferencesUtils.put(app, "USERID", uid);
                SharedPreferencesUtils.put(app, "MOBILE", user.get("mobile"));
                SharedPreferencesUtils.put(app, "USERINFO", new Gson().toJson(TestApp.server.expand(user)));
                SharedPreferencesUtils.put(app, "TBAUTH", 0);
            }
        }
    }

    /**
     * Builds a user config holding only COUPON_CONFIG, which turns the kami check on with "1" and
     * off with "0".
     */
    private static HashMap config(String coupon) {
        HashMap config = new HashMap();
        config.put("COUPON_CONFIG", coupon);
        return config;
    }

    private static List<Object> verified() {
        return StubServer.list(StubServer.map(StubServer.map(TestApp.server.data.get("material")).get("kami")).get("verified"));
    }

    /**
     * Returns the seeded goods with that origin_id, or null if there is none.
     */
    static Map<String, Object> goods(String originId) {
        for (Object g : StubServer.list(StubServer.map(TestApp.server.data.get("goods")).get("list"))) {
            if (originId.equals(StubServer.map(g).get("origin_id"))) {
                return StubServer.map(g);
            }
        }
        return null;
    }

    /**
     * Reads the first item of the primary clip as text. If nothing was copied, getPrimaryClip
     * gives null and this throws.
     */
    public static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
