package com.by.yuquan.app.myselft;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.myselft.setting.BindingZfbActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.LoginApi;

import static org.junit.Assert.assertEquals;
import stubserver.LoginApi;

import static org.junit.Assert.assertFalse;
import stubserver.LoginApi;

import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * Income, points, withdrawal, account binding and invitation, against the backend replacement.
 */
public class ProfitTest extends AppTest {

    /** Saves the prefs sign-in leaves for a seeded user. */
    private static void signIn(String uid) {
        Map<String, Object> u = user(uid);
        SharedPreferencesUtils.put(app(), "TOKEN", u.get("token"));
        SharedPreferencesUtils.put(app(), "USERID", uid);
        SharedPreferencesUtils.put(app(), "MOBILE", u.get("mobile"));
        SharedPreferencesUtils.put(app(), "PAY_PASSWORD", LoginApi.userData(u).get("pay_password"));
        SharedPreferencesUtils.put(app(), "USERINFO", new Gson().toJson(TestApp.server.expand(LoginApi.userData(u))));
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Map<String, Object> user(String uid) {
        for (Object u : list(map(TestApp.server.data.get("users")).get("list"))) {
            if (uid.equals(map(u).get("uid"))) {
                return map(u);
            }
        }
        return null;
    }

    private static Map<String, Object> account(String uid) {
        return map(map(map(TestApp.server.data.get("profit")).get("users")).get(uid));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return launch(new Intent(app(), screen));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bindAlipayAndSetPayPasswordWithSmsCode() {
        signIn("10001");
        BindingZfbActivity bind = open(BindingZfbActivity.class);
        type(bind, R.id.zfb_account, "xq@example.com");
        type(bind, R.id.zfb_name, "张小券");
        bind.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals("xq@example.com", user("10001").get("withdraw_to"));
        assertTrue(String.valueOf(SharedPreferencesUtils.get(app(), "USERINFO", "")).contains("\"withdraw_to\":\"xq@example.com\""));

        MySmsTransactionPasswordActivity pwd = open(MySmsTransactionPasswordActivity.class);
        pwd.findViewById(R.id.get_code).performClick();
        Map<String, Object> sms = map(TestApp.server.data.get("sms"));
        assertTrue(waitFor(() -> sms.containsKey("13800000001"), 5000));
        String code = String.valueOf(map(sms.get("13800000001")).get("code"));
        type(pwd, R.id.pay_pwd, "654321");
        type(pwd, R.id.pay_pwd2, "654321");
        type(pwd, R.id.sms_code, "111111".equals(code) ? "222222" : "111111");
        pwd.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.sms_code, code);
        pwd.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(pwd::isFinishing, 5000));
        assertEquals("654321", user("10001").get("pay_password"));
        assertEquals("1", SharedPreferencesUtils.get(app(), "PAY_PASSWORD", "0"));
    }
}
