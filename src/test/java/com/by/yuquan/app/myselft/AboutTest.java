/*
 * Robolectric tests for the About and customer-service screens. Each test opens its page with the
 * router helper `open` and waits for data from the stub server in `TestApp.server`. They then
 * check the shown texts, the dialogs and the intents that clicks start. The second test also
 * checks the clipboard and toasts. The two tests share no state.
 */
package com.by.yuquan.app.myselft;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.dialog.CommomDialog;
import com.by.yuquan.app.base.dialog.UpdateAppDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.by.yuquan.app.myselft.setting.SettingsTest.click;
import static com.by.yuquan.app.myselft.setting.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About us and customer service, opened through the router as the "myself" page's links do.
 */
public class AboutTest extends AppTest {

    @Test
    public void aboutShowsVersionUpdateAndTheServersAgreements() {
        // The route resolves to the shared `FragmentContainerActivity` host, not to an About
        // activity of its own.
        Activity about = open("/about");
        assertTrue(about instanceof FragmentContainerActivity);
        TextView state = about.findViewById(R.id.isupdate_app_txt);
        // The update state comes from an asynchronous server reply, so the test polls for up to
        // 5000 ms rather than reading it at once.
        assertTrue(waitFor(() -> "发现新版本".equals(state.getText().toString()), 5000));
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.rl_version).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof CommomDialog);
        // The dialog's first text view holds the interface version, so only the first collected
        // text is checked.
        assertTrue(texts(info.getWindow().getDecorView()).get(0).contains("接口版本：1.0"));
        info.dismiss();

        click(about.findViewById(R.id.updateApp));
        // The update dialog appears only after the update check answers, so the test waits for it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog, 5000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复已知问题\n优化首页加载"));
        ShadowDialog.getLatestDialog().dismiss();

        // The expected agreement text is built by passing the server's own setting through
        // `Html.fromHtml`, so the screen must show rendered text, not the raw markup.
        Map settings = (Map) TestApp.server.data.get("settings");
        // These three arrays are read by the same index, so row i must open the agreement stored
        // under `keys[i]` with title `titles[i]`; reordering one array breaks the pairing.
        int[] rows = {R.id.yinsizhengce, R.id.userxieyi, R.id.jiaoyixieyi};
        String[] keys = {"secret", "agreement", "service"};
        String[] titles = {"隐私政策", "用户服务协议", "平台服务协议和交易规则"};
        for (int i = 0; i < rows.length; i++) {
            click(about.findViewById(rows[i]));
            // `nextStarted` returns the intent the click started, and `launch` builds that screen,
            // so each agreement is checked on a real activity.
            Intent started = nextStarted(1000);
            assertEquals(AboutAgreementActivity.class.getName(), started.getComponent().getClassName());
            Activity page = launch(started);
            TextView content = page.findViewById(R.id.tv_content);
            assertTrue(waitFor(() -> content.length() > 0, 5000));
            assertEquals(Html.fromHtml((String) settings.get(keys[i])).toString(), content.getText().toString());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.titleBar_name)).getText().toString());
        }
    }

    @Test
    public void customerServiceShowsTheContactAndCopiesIt() {
        Activity service = open("/service");
        TextView weixin = service.findViewById(R.id.service_weixin);
        // The WeChat contact arrives from the server, so the test waits for it before copying.
        assertTrue(waitFor(() -> "youquan-kefu".equals(weixin.getText().toString()), 5000));
        assertEquals("服务时间：周一至周五 9:00-18:00", ((TextView) service.findViewById(R.id.service_time)).getText().toString());

        click(service.findViewById(R.id.fuzhi));
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("youquan-kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Besides filling the clipboard, the copy starts an intent aimed at the WeChat package.
        assertEquals("com.tencent.mm", nextStarted(1000).getComponent().getPackageName());

        click(service.findViewById(R.id.iv_closeWin));
        assertEquals(View.GONE, service.findViewById(R.id.rl_partA).getVisibility());

        // Where WeChat is not installed, the add button says so instead of failing.
        shadowOf(service.getApplication()).checkActivities(true);
        click(service.findViewById(R.id.btn_goAdd));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
