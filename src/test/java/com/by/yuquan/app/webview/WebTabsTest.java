/*
 * Exercises the H5 pages in the main screen's footer tabs and the invite activity, reusing
 * WebPagesTest's bridge helpers. tab() taps the footer item with a matching label, lets the app
 * settle, then returns the visible BaseWebViewFragment1, so later bridge calls go to the last
 * tapped tab's page. Tests seed permissions, location or sign-in before startToMainTabs() where
 * the page reads them. They hand results of activities started for a result back by hand through
 * the shadow activity.
 */
package com.by.yuquan.app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.baichuan.BaiChuanUtils;
import com.by.yuquan.app.base.zxing.android.CaptureActivity;
import com.by.yuquan.app.shopinfo.ShareActivity;
import com.by.yuquan.app.webview.base1.BaseWebViewFragment1;
import com.by.yuquan.app.webview.base1.DWebView;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import stubserver.StubServer;

import static com.by.yuquan.app.webview.WebPagesTest.app;
import static com.by.yuquan.app.webview.WebPagesTest.call;
import static com.by.yuquan.app.webview.WebPagesTest.callBack;
import static com.by.yuquan.app.webview.WebPagesTest.heard;
import static com.by.yuquan.app.webview.WebPagesTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 footer tabs of the server's configuration and the invite pages.
 */
public class WebTabsTest extends AppTest {

    /** Taps the footer tab with that text and gives its page. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseWebViewFragment1> T tab(MainTabAcitivity main, String text) {
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) bar.getChildAt(i);
            // An item's label is its second child; each item whose label matches is clicked, and
            // an unknown label clicks nothing.
            if (text.equals(((TextView) item.getChildAt(1)).getText().toString())) {
                item.performClick();
            }
        }
        // The tab switch is not immediate, so 100 ms pass before the fragments are read.
        settle(100);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first visible web fragment is returned; if none is visible, the AssertionError
            // below ends the test.
            if (fragment instanceof BaseWebViewFragment1 && fragment.isVisible()) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page in tab " + text);
    }

    @Test
    public void h5TabsLoadTheirLinks() throws Exception {
        MainTabAcitivity main = startToMainTabs();
        assertEquals(TestApp.server.url() + "/h5/douquan.html", shadowOf(tab(main, "抖券").webView).getLastLoadedUrl());
        assertEquals(TestApp.server.url() + "/h5/ushangcheng.html", shadowOf(tab(main, "优商城").webView).getLastLoadedUrl());
        LaxinFragment_zhisheng laxin = tab(main, "拉新");
        assertEquals(TestApp.server.url() + "/h5/invite.html", shadowOf(laxin.webView).getLastLoadedUrl());
        // isShowBack is "0" for the page inside the tab, against "1" in the titled activity.
        assertEquals("0", WebPagesTest.value(call(laxin.webView, "receiveParams", "\"isShowBack\"")));
    }

    @Test
    public void ushangchengScansTheTypedCodeAndReportsTheLocation() throws Exception {
        // Permissions and a GPS fix are set up before the tabs start, since the page receives the
        // location without any bridge call.
        shadowOf((Application) app()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.95);
        here.setLatitude(22.54);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        MainTabAcitivity main = startToMainTabs();
        DWebView web = tab(main, "优商城").webView;
        // The fix 113.95, 22.54 reaches the page as a script carrying longitude, latitude, an
        // empty field and "success" as strings, awaited for up to 5 s.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("[\"113.95\",\"22.54\",\"\",\"success\"]"), 5000));

        callBack(web, "FNScanner", "null");
        // FNScanner starts the scanner for a result. The test launches CaptureActivity, types a
        // code, confirms it and passes the result back to the main activity, which answers cb with
        // that code.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        CaptureActivity capture = launch(scan.intent);
        ((EditText) capture.findViewById(R.id.capture_code)).setText("6901234567892");
        capture.findViewById(R.id.capture_ok).performClick();
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("6901234567892", heard(web));
    }

    @Test
    public void douquanSharesGoodsAndHearsTheTaobaoSignIn() throws Exception {
        MainTabAcitivity main = startToMainTabs();
        DWebView web = tab(main, "抖券").webView;
        Object goods = StubServer.list(StubServer.map(TestApp.server.data.get("goods")).get("list")).get(0);
        // toShare takes a goods record as JSON and starts ShareActivity with the same record under
        // obj.
        call(web, "toShare", TestApp.server.toJson(goods));
        Intent share = nextStarted(1000);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("夏季纯棉短袖T恤男宽松百搭", ((HashMap) share.getSerializableExtra("obj")).get("title"));

        callBack(web, "albcAuth", "{\"url\":\"" + TestApp.server.url() + "/static/coupon.html?auth=1\"}");
        // albcAuth asks for confirmation first. Confirming starts AutoTitleWebViewActiuvity for a
        // result, and a cancelled result answers cb with "fail".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AutoTitleWebViewActiuvity.class.getName(), auth.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertEquals("fail", heard(web));
    }

    @Test
    public void taobaoSignInOfTheHomeTabDoesNotReachDouquan() {
        MainTabAcitivity main = startToMainTabs();
        // The first footer item is tapped after the page's tab, so the auth result arrives with
        // another tab current; handling it must not finish the main activity.
        tab(main, "抖券");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0)).performClick();
        BaiChuanUtils.getInstance(main).auth(TestApp.server.url() + "/static/coupon.html?auth=1");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void sharePopupsCopyTheirLink() throws Exception {
        signIn("10001");
        Intent intent = new Intent(app(), LaxinActivity_zhisheng.class);
        intent.putExtra("url", "/invite");
        String link = TestApp.server.url() + "/h5/next.html?invite_code=YQ10001";
        ((LaxinActivity_zhisheng) launch(intent)).showBottomShareDialog(new JSONObject().put("url", link).put("type", 1));
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_bctp_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The tab fragment's dialog is checked with a changed url, so a clipboard still holding
        // the first link would fail.
        LaxinFragment_zhisheng tab = tab(startToMainTabs(), "拉新");
        tab.showBottomShareDialog(new JSONObject().put("url", link + "&tab=1").put("type", 1));
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_bctp_share).performClick();
        assertEquals(link + "&tab=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void invitePageSavesSharesAndCopiesTheUsersPoster() throws Exception {
        signIn("10001");
        Intent intent = new Intent(app(), LaxinActivity_zhisheng.class);
        intent.putExtra("url", "/invite");
        DWebView web = ((LaxinActivity_zhisheng) launch(intent)).webView;
        // The poster the page shows and shares is the user's own.
        String poster = TestApp.server.url() + "/amoy/user/invite?tpl=1&uid=10001&invite_code=YQ10001";
        // User 10001's poster serves a PNG, and the same url with another invite code answers 404,
        // so the poster must match both uid and invite_code.
        assertEquals("image/png", new URL(poster).openConnection().getContentType());
        assertEquals(404, ((HttpURLConnection) new URL(poster.replace("YQ10001", "YQ10002")).openConnection()).getResponseCode());

        // The image is saved asynchronously, so the success toast is awaited for up to 5 s.
        call(web, "saveMediaToAlbum", "{\"url\":\"1\"}");
        assertTrue(waitFor(() -> "图片下载成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String[] channels = {"分享给微信好友", "分享到朋友圈", "分享到QQ"};
        // Types 1 to 3 each start a share chooser whose title is channels[type - 1]; type 2, for
        // example, gives the second title.
        for (int type = 1; type <= 3; type++) {
            callBack(web, "inviteShare", "{\"type\":" + type + ",\"url\":\"1\"}");
            Intent chooser = nextStarted(5000);
            assertNotNull("no share for type " + type, chooser);
            assertEquals(channels[type - 1], chooser.getStringExtra(Intent.EXTRA_TITLE));
        }
        // Type 4 copies content instead of sharing, and its toast comes later, hence the 100 ms
        // settle before reading it.
        callBack(web, "inviteShare", "{\"type\":4,\"content\":\"我的邀请码 YQ10001\"}");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的邀请码 YQ10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settle(100);
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }
}
