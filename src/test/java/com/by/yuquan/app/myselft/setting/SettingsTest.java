package com.by.yuquan.app.myselft.setting;

import android.content.Intent;
import android.view.View;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screens: server setting and privacy.
 */
public class SettingsTest extends AppTest {

    static void signIn(String token) {
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "TOKEN", token);
    }

    /**
     * Taps a view as a person would: not within the half second after the last tap.
     */
    static void click(View view) {
        settle(550);
        view.performClick();
        settle(50);
    }

    static Object pref(String key, Object def) {
        return SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), key, def);
    }

    @Test
    public void privacySwitchesLoadAndAToggleIsKept() {
        signIn("tk-10001-seed");
        PrivacySettingsActivity privacy = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class));
        SwitchButton user = privacy.findViewById(R.id.sb_ios_grxxyc);
        SwitchButton order = privacy.findViewById(R.id.sb_ios_ddyc);
        assertTrue(waitFor(user::isChecked, 5000));
        assertFalse(order.isChecked());

        click(order);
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
        signIn("tk-10001-seed");
        PrivacySettingsActivity privacy = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class));
        SwitchButton user = privacy.findViewById(R.id.sb_ios_grxxyc);
        assertTrue(waitFor(user::isChecked, 5000));

        signIn("tk-expired");
        click(user);
        assertTrue(waitFor(user::isChecked, 5000));
        assertEquals("设置失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipStatesChooseTheServer() {
        String custom = String.valueOf(pref("ip_zdy_url", ""));
        SettingIpActivity ip = launch(new Intent(RuntimeEnvironment.getApplication(), SettingIpActivity.class));
        assertTrue(ip.zidingyi.isChecked());
        assertEquals(View.VISIBLE, ip.zidingyi_layout.getVisibility());
        assertEquals(custom, ip.serviceUrl.getText().toString());

        click(ip.zhengshi);
        assertFalse(ip.zidingyi.isChecked());
        assertEquals(View.GONE, ip.zidingyi_layout.getVisibility());
        click(ip.findViewById(R.id.submit));
        assertEquals("http://api.example", Url.getInstance().BASEURL);
        assertEquals(1, pref("ip_state", 0));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        click(ip.ceshi);
        assertFalse(ip.zhengshi.isChecked());
        click(ip.findViewById(R.id.submit));
        assertEquals("http://test-api.example", Url.getInstance().BASEURL);
        assertEquals(2, pref("ip_state", 0));

        click(ip.zidingyi);
        assertEquals(custom, ip.serviceUrl.getText().toString());
        ip.serviceUrl.setText("http://127.0.0.1:9");
        ip.h5Url.setText("http://127.0.0.1:9/h5");
        click(ip.findViewById(R.id.submit));
        assertEquals("http://127.0.0.1:9", Url.getInstance().BASEURL);
        assertEquals("http://127.0.0.1:9/h5", Url.getInstance().BASE_HTML_URL);
        assertEquals(3, pref("ip_state", 0));
        assertEquals("http://127.0.0.1:9", pref("ip_zdy_url", ""));
        settle(100);
    }
}
