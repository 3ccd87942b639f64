/*
 * Drives the sign-in screens through Robolectric against the stub server held by TestApp. Each
 * test launches an activity, types into its fields and taps its buttons, then waits for a toast,
 * for the activity to finish, or for the server to record an SMS. No code is written into the
 * tests: waitForCode reads the code the server issued from its "sms" map, keyed by mobile number.
 * Results are checked in the app's shared preferences through pref, which reads a missing key as
 * "".
 */
package com.by.yuquan.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.base.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with a mobile number and an SMS code, its refusals, and binding a number.
 */
public class LoginTest extends AppTest {

    @Test
    public void signInFromTheChoiceWithTheIssuedCode() {
        LoginSelectActivity select = launch(new Intent(RuntimeEnvironment.getApplication(), LoginSelectActivity.class));
        // The WeChat option only shows a toast here, because the test environment has no WeChat
        // client.
        click(select, R.id.login_weixin);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(select, R.id.login_mobile);
        // The same intent is later handed back to select through receiveResult, so it is kept in a
        // variable.
        Intent started = nextStarted(1000);
        MyLoginMobileActivity login = launch(started);

        type(login, R.id.login_mobile_edit, "13800000002");
        click(login, R.id.login_getcode);
        // The test uses whatever code the server generated for this number, so it holds for any
        // issued value.
        String code = waitForCode("13800000002");
        TextView getcode = login.findViewById(R.id.login_getcode);
        // Once the request succeeds, the button turns into a 60-second countdown.
        assertTrue(waitFor(() -> "60s后重新获取".equals(getcode.getText().toString()), 5000));
        type(login, R.id.login_code_edit, code);
        click(login, R.id.login_submit);
        assertTrue(waitFor(login::isFinishing, 5000));

        // User 10002 already exists on the server, so signing in stores its token, id, mobile and
        // a pay-password flag of "1".
        assertEquals("tk-10002-seed", pref("TOKEN"));
        assertEquals("10002", pref("USERID"));
        assertEquals("13800000002", pref("MOBILE"));
        assertEquals("1", pref("PAY_PASSWORD"));
        assertTrue(pref("USERINFO").contains("\"invite_code\":\"YQ10002\""));
        assertFalse(pref("USERINFO").contains("123456"));

        // Robolectric does not deliver results by itself, so this passes login's result code back
        // to select, which then finishes.
        shadowOf(select).receiveResult(started, shadowOf(login).getResultCode(), null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void refusesEmptyOrMalformedNumbersAndWrongCodes() {
        MyLoginMobileActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), MyLoginMobileActivity.class));
        // With the number field empty, the request is refused before anything is sent.
        click(login, R.id.login_getcode);
        settle(300);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // Ten digits starting with 2 are refused as malformed, and the empty sms map shows that no
        // request reached the server.
        type(login, R.id.login_mobile_edit, "2390000000");
        click(login, R.id.login_getcode);
        settle(300);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(sms().isEmpty());

        // An unknown number: a wrong code is refused with the server's message, the right one
        // makes a new user.
        type(login, R.id.login_mobile_edit, "13900000009");
        click(login, R.id.login_getcode);
        String code = waitForCode("13900000009");
        // Picks a code that is certain to be wrong: 000000, unless the issued code is itself
        // 000000, in which case 111111.
        type(login, R.id.login_code_edit, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_submit);
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        // A refused code stores no token, so pref falls back to "".
        assertEquals("", pref("TOKEN"));

        type(login, R.id.login_code_edit, code);
        click(login, R.id.login_submit);
        assertTrue(waitFor(login::isFinishing, 5000));
        // The unknown number creates user 10003, with pay-password flag "0" and an invite code
        // built from its id.
        assertEquals("10003", pref("USERID"));
        assertEquals("0", pref("PAY_PASSWORD"));
        assertTrue(pref("USERINFO").contains("\"invite_code\":\"YQ10003\""));
    }

    @Test
    public void bindsTheNumberToTheSignedInUserThroughTheRoute() {
        // Storing user 10001's token makes the session count as signed in, so the route opens the
        // mobile screen in bind mode.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "TOKEN", "tk-10001-seed");
        Activity host = launch(new Intent(RuntimeEnvironment.getApplication(), LoginSelectActivity.class));
        Linked linked = new Linked();
        linked.setUrl("/judgemobile");
        // ActivityManager resolves the "/judgemobile" route and starts the activity from host.
        ActivityManager.getInstance().startActivity(host, linked);
        MyLoginMobileActivity bind = launch(nextStarted(1000));
        assertTrue(texts(bind.getWindow().getDecorView()).contains("绑定手机号"));

        // Another user's number is refused.
        type(bind, R.id.login_mobile_edit, "13800000002");
        click(bind, R.id.login_getcode);
        type(bind, R.id.login_code_edit, waitForCode("13800000002"));
        click(bind, R.id.login_submit);
        assertTrue(waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // After the countdown, a code for a free number binds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) bind.findViewById(R.id.login_getcode)).getText().toString());
        type(bind, R.id.login_mobile_edit, "13700000001");
        click(bind, R.id.login_getcode);
        type(bind, R.id.login_code_edit, waitForCode("13700000001"));
        click(bind, R.id.login_submit);
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals("13700000001", pref("MOBILE"));
        assertEquals("10001", pref("USERID"));
        assertTrue(pref("USERINFO").contains("\"mobile\":\"13700000001\""));
        // Checks the server side too: the first entry of the server's users list now holds the
        // bound number.
        assertEquals("13700000001", StubServer.map(StubServer.list(StubServer.map(TestApp.server.data.get("users")).get("list")).get(0)).get("mobile"));
    }

    /**
     * Taps a view after the half second the app's click guard wants between taps.
     */
    private static void click(Activity activity, int id) {
        settle(550);
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns any stored type into text, and the "" default makes missing keys
     * compare as empty.
     */
    private static String pref(String key) {
        return String.valueOf(SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), key, ""));
    }

    private static Map<String, Object> sms() {
        return StubServer.map(TestApp.server.data.get("sms"));
    }

    private static String waitForCode(String mobile) {
        // waitFor's result is not checked here; a missing record is caught by the assertNotNull
        // after the lookup.
        waitFor(() -> sms().containsKey(mobile), 5000);
        Map<String, Object> sent = StubServer.map(sms().get(mobile));
        assertNotNull(sent);
        return String.valueOf(sent.get("code"));
    }
}
