package com.by.yuquan.app.myselft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TestApp;
import com.by.yuquan.app.base.dialog.CommomDialog;
import com.by.yuquan.app.base.dialog.UpdateAppDialog;
import com.by.yuquan.app.component.model.Linked;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * About us and customer service, opened through the router as the "myself" page's links do.
 */
public class AboutTest extends AppTest {

    static void click(View view) {
        settle(550);
        view.performClick();
        settle(50);
    }

    static Activity open(String url) {
        Linked linked = new Linked();
        linked.setUrl(url);
        ActivityManager.getInstance().startActivity(RuntimeEnvironment.getApplication(), linked);
        return launch(nextStarted(1000));
    }

    @Test
    public void aboutShowsVersionUpdateAndTheServersAgreements() {
        Activity about = open("/about");
        TextView state = about.findViewById(R.id.isupdate_app_txt);
        assertTrue(waitFor(() -> "发现新版本".equals(state.getText().toString()), 5000));
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.rl_version).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof CommomDialog);
        assertTrue(texts(info.getWindow().getDecorView()).get(0).contains("接口版本：1.0"));
        info.dismiss();

        click(about.findViewById(R.id.updateApp));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog, 5000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复已知问题\n优化首页加载"));
        ShadowDialog.getLatestDialog().dismiss();

        Map settings = (Map) TestApp.server.data.get("settings");
        int[] rows = {R.id.yinsizhengce, R.id.userxieyi, R.id.jiaoyixieyi};
        String[] keys = {"secret", "agreement", "service"};
        String[] titles = {"隐私政策", "用户服务协议", "平台服务协议和交易规则"};
        for (int i = 0; i < rows.length; i++) {
            click(about.findViewById(rows[i]));
            Intent started = nextStarted(1000);
            assertEquals(AboutAgreementActivity.class.getName(), started.getComponent().getClassName());
            Activity page = launch(started);
            TextView content = page.findViewById(R.id.tv_content);
            assertTrue(waitFor(() -> content.length() > 0, 5000));
            assertEquals(Html.fromHtml((String) settings.get(keys[i])).toString(), content.getText().toString());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.titleBar_name)).getText().toString());
        }
    }
}
