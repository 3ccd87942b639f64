/*
 * Drives the settings screens against the stub server in TestApp. signIn writes the preferences a
 * login would leave for one of the server's seeded users. open follows a configured link to the
 * settings screen, and click and started tap a row and report what that tap launched. The tests
 * compare the shown texts with the seeded user, check that edits reach the server's data, and
 * check that the server setting screen changes both Url and the saved ip_state and ip_zdy_url
 * preferences.
 */
package com.by.yuquan.app.myselft.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.TransferStationActivity;
import com.by.yuquan.app.base.dialog.UpdateAppDialog;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.myselft.AboutAgreementActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import stubserver.LoginApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The settings screen and what it opens: profile and binding rows, server setting, privacy.
 */
public class SettingsTest extends AppTest {

    /**
     * Scans the server's seeded users in order and matches uid with equals. It returns null when
     * no user has that uid, so signIn would then throw a NullPointerException at u.get. The
     * nickname check reads this after a rename to see what the server stored.
     */
    public static Map<String, Object> user(String uid) {
        for (Object u : list(map(TestApp.server.data.get("users")).get("list"))) {
            if (uid.equals(map(u).get("uid"))) {
                return map(u);
            }
        }
        return null;
    }

    /**
     * Saves the prefs the sign-in leaves for a seeded user.
     */
    public static void signIn(String uid) {
        Map<String, Object> u = user(uid);
        // The token, id and mobile come straight from the seeded user. The pay password and the
        // USERINFO JSON come from LoginApi.userData, and USERINFO is run through the server's
        // expand first.
        put("TOKEN", u.get("token"));
        put("USERID", uid);
        put("MOBILE", u.get("mobile"));
        put("PAY_PASSWORD", LoginApi.userData(u).get("pay_password"));
        put("USERINFO", new Gson().toJson(TestApp.server.expand(LoginApi.userData(u))));
    }

    /**
     * Both helpers use the Robolectric application as the context. pref hands def to
     * SharedPreferencesUtils.get as the fallback, so a cleared key and a missing key both read as
     * def.
     */
    static void put(String key, Object value) {
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), key, value);
    }

    static Object pref(String key, Object def) {
        return SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), key, def);
    }

    /**
     * Taps a view as a person would: not within the half second after the last tap.
     */
    public static void click(View view) {
        // The 550 ms settle before the tap keeps two taps in a row apart by more than the half
        // second. The 50 ms settle after it lets work posted by the tap run before the caller
        // checks its effects.
        settle(550);
        view.performClick();
        settle(50);
    }

    /**
     * Follows a configured link as the app's pages do, and shows the screen it opens.
     */
    public static <T extends Activity> T open(String url) {
        // Only the url is set on the Linked. ActivityManager decides which screen it opens, launch
        // shows that screen, and the cast to T is unchecked at the caller.
        Linked linked = new Linked();
        linked.setUrl(url);
        ActivityManager.getInstance().startActivity(RuntimeEnvironment.getApplication(), linked);
        return launch(nextStarted(1000));
    }

    static String started(Activity from, int row) {
        click(from.findViewById(row));
        Intent intent = nextStarted(1000);
        // Explicit intents give their class name, and implicit ones such as the notification
        // settings give their action. The result is null when nothing starts within 1000 ms.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowsShowTheUserAndDoTheirThing() throws Exception {
        signIn("10002");
        // Writes 300 * 1024 = 307200 zero bytes into the cache directory, which is 300 KB. The
        // size label can then be checked with startsWith("30") whatever decimals it shows.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk"))) {
            out.write(new byte[300 * 1024]);
        }
        SettingMainActivity settings = open("/info");
        assertTrue(text(settings, R.id.totalcachesize).startsWith("30"));
        assertEquals("阿福", text(settings, R.id.nicheng_text));
        assertEquals("ID：10002", text(settings, R.id.userid));
        assertEquals("13800000002", text(settings, R.id.bingding_mobile_txt));
        assertEquals("afu@example.com", text(settings, R.id.zfbNumber_text));
        assertEquals("已绑定", text(settings, R.id.weixin_binding_right_txt));
        assertEquals("1.0.0", text(settings, R.id.versionName));
        assertEquals(View.GONE, settings.findViewById(R.id.rl_set_password).getVisibility());

        // Each row is tapped through started, so each tap gets its own 550 ms gap and its own
        // check of the screen it launched.
        assertEquals(BindingZfbActivity.class.getName(), started(settings, R.id.bingding_zfb_layout));
        assertEquals(MySmsTransactionPasswordActivity.class.getName(), started(settings, R.id.chagedPWD));
        assertEquals(PrivacySettingsActivity.class.getName(), started(settings, R.id.privacy_settings_layout));
        assertEquals(AutoTitleWebViewActiuvity.class.getName(), started(settings, R.id.taobaorenzheng));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started(settings, R.id.messageremind_layout));
        assertEquals(MyLoginMobileActivity.class.getName(), started(settings, R.id.chagedPhone));
        // The test environment has no WeChat app installed, so the binding row starts nothing and
        // only shows the toast checked next.
        assertNull(started(settings, R.id.bingding_wx_layout));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.changeNickname));
        // The rename dialog's custom view is the EditText. Confirming sends the new name, the
        // label updates once the request returns, and the server's user entry holds the new
        // nickname.
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("福气");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "福气".equals(text(settings, R.id.nicheng_text)), 5000));
        assertEquals("福气", user("10002").get("nickname"));

        // Clearing the cache drops the label from the 300 KB written above to exactly "0.0KB".
        click(settings.findViewById(R.id.setting_clear));
        assertEquals("0.0KB", text(settings, R.id.totalcachesize));

        click(settings.findViewById(R.id.checkappupdate));
        // The update check answers asynchronously, so the test waits up to 5000 ms for an
        // UpdateAppDialog before dismissing it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog, 5000));
        ShadowDialog.getLatestDialog().dismiss();

        click(settings.findViewById(R.id.exit_login));
        // The sign-out confirm is the latest dialog shown. Confirming it empties TOKEN and
        // USERINFO, starts the login choice and finishes the settings screen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("", pref("TOKEN", ""));
        assertEquals("", pref("USERINFO", ""));
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aNewServerIsSavedReloadedAndKeptAfterARestart() throws Exception {
        StubServer other = StubServer.start(0);
        try {
            // Gives the second server's first footer item of app "1" its own text, and gives that
            // server its own agreement text. Main tabs and the agreement page can then show which
            // server they were loaded from.
            Object footer = map(map(map(other.data.get("config")).get("app")).get("1")).get("footer");
            map(list(map(footer).get("list")).get(0)).put("text", "新首页");
            map(other.data.get("settings")).put("agreement", "新服务器的协议");
            signIn("10001");
            put("frist", true);
            SettingMainActivity settings = open("/info");
            click(settings.findViewById(R.id.setting_ip));
            // The settings screen starts the server screen itself. The test launches it from that
            // intent, submits the second server's url, and feeds RESULT_CANCELED back. Even that
            // result makes settings start TransferStationActivity and finish.
            Intent ipIntent = nextStarted(1000);
            SettingIpActivity ip = launch(ipIntent);
            ip.serviceUrl.setText(other.url());
            click(ip.findViewById(R.id.submit));
            ip.finish();
            shadowOf(settings).receiveResult(ipIntent, Activity.RESULT_CANCELED, null);
            assertEquals(TransferStationActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
            assertTrue(settings.isFinishing());

            launch(new Intent(RuntimeEnvironment.getApplication(), TransferStationActivity.class));
            // The transfer screen leads on to the main tabs within 8000 ms. The changed footer
            // text proves the tabs' config came from the second server.
            MainTabAcitivity main = launch(nextStarted(8000));
            assertTrue(texts(main.getWindow().getDecorView()).contains("新首页"));

            // A restart: the code's default server, then the saved setting applied at start.
            Url.getInstance().BASEURL = "http://test-api.example";
            // applyServerSetting is private, so it is reached by reflection and run on the
            // application instance. The agreement page of type "2" must then load the second
            // server's text, which shows the saved choice replaced the default set just above.
            Method apply = AppApplication.class.getDeclaredMethod("applyServerSetting");
            apply.setAccessible(true);
            apply.invoke(RuntimeEnvironment.getApplication());
            Intent agreement = new Intent(RuntimeEnvironment.getApplication(), AboutAgreementActivity.class).putExtra("type", "2");
            AboutAgreementActivity page = launch(agreement);
            assertTrue(waitFor(() -> "新服务器的协议".equals(text(page, R.id.tv_content)), 5000));
        } finally {
            // Runs in finally, so the second server stops even when an assertion fails.
            other.stop();
        }
    }

    @Test
    public void privacySwitchesLoadAndAToggleIsKept() {
        signIn("10001");
        PrivacySettingsActivity privacy = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class));
        SwitchButton user = privacy.findViewById(R.id.sb_ios_grxxyc);
        SwitchButton order = privacy.findViewById(R.id.sb_ios_ddyc);
        // The personal info switch loads checked and the order switch unchecked for user 10001.
        assertTrue(waitFor(user::isChecked, 5000));
        assertFalse(order.isChecked());

        click(order);
        // A checked order switch is stored on the server as if_show_order "0" in the privacy entry
        // for 10001. A fresh screen reads it back, and both switches are checked.
        Map flags = (Map) ((Map) ((Map) TestApp.server.data.get("settings")).get("privacy")).get("10001");
        assertTrue(waitFor(() -> "0".equals(flags.get("if_show_order")), 5000));
        assertTrue(order.isChecked());

        PrivacySettingsActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class));
        SwitchButton orderAgain = again.findViewById(R.id.sb_ios_ddyc);
        assertTrue(waitFor(orderAgain::isChecked, 5000));
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_ios_grxxyc)).isChecked());
    }

    @Test
    public void aRefusedPrivacySaveReverts() {
        signIn("10001");
        PrivacySettingsActivity privacy = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class));
        SwitchButton user = privacy.findViewById(R.id.sb_ios_grxxyc);
        assertTrue(waitFor(user::isChecked, 5000));

        // Once the token is replaced, the save after the tap is refused. The switch goes back to
        // checked and the failure toast shows.
        put("TOKEN", "tk-expired");
        click(user);
        assertTrue(waitFor(user::isChecked, 5000));
        assertEquals("设置失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipStatesChooseTheServer() {
        // Reads the custom url saved before launch. The screen opens on the custom option with
        // that url in its field.
        String custom = String.valueOf(pref("ip_zdy_url", ""));
        SettingIpActivity ip = launch(new Intent(RuntimeEnvironment.getApplication(), SettingIpActivity.class));
        assertTrue(ip.zidingyi.isChecked());
        assertEquals(View.VISIBLE, ip.zidingyi_layout.getVisibility());
        assertEquals(custom, ip.serviceUrl.getText().toString());

        // Choosing the first option hides the custom fields. Submitting sets BASEURL to the api
        // host and ip_state to 1. pref's default of 0 would mean nothing was saved.
        click(ip.zhengshi);
        assertFalse(ip.zidingyi.isChecked());
        assertEquals(View.GONE, ip.zidingyi_layout.getVisibility());
        click(ip.findViewById(R.id.submit));
        assertEquals("http://api.example", Url.getInstance().BASEURL);
        assertEquals(1, pref("ip_state", 0));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The second option gives the test host and ip_state 2.
        click(ip.ceshi);
        assertFalse(ip.zhengshi.isChecked());
        click(ip.findViewById(R.id.submit));
        assertEquals("http://test-api.example", Url.getInstance().BASEURL);
        assertEquals(2, pref("ip_state", 0));

        // Going back to custom restores the saved url in the field. Submitting with new values
        // sets both base urls, writes ip_state 3 and saves the new server url as ip_zdy_url.
        click(ip.zidingyi);
        assertEquals(custom, ip.serviceUrl.getText().toString());
        ip.serviceUrl.setText("http://127.0.0.1:9");
        ip.h5Url.setText("http://127.0.0.1:9/h5");
        click(ip.findViewById(R.id.submit));
        assertEquals("http://127.0.0.1:9", Url.getInstance().BASEURL);
        assertEquals("http://127.0.0.1:9/h5", Url.getInstance().BASE_HTML_URL);
        assertEquals(3, pref("ip_state", 0));
        assertEquals("http://127.0.0.1:9", pref("ip_zdy_url", ""));
    }
}
