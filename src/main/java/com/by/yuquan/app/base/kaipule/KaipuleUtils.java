/*
 * Stand-in for the JD app-linking SDK, which is not available here: JD links open in the app's
 * own web page instead of the JD app.
 */
package com.by.yuquan.app.base.kaipule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;

public class KaipuleUtils {
    private static KaipuleUtils kaipuleUtils;
    private Context context;

    private KaipuleUtils(Context context) {
        this.context = context;
    }

    public static KaipuleUtils getInstance(Context context) {
        if (kaipuleUtils == null) {
            kaipuleUtils = new KaipuleUtils(context);
        }
        kaipuleUtils.context = context;
        return kaipuleUtils;
    }

    public void openUrlToApp(String url) {
        Intent intent = new Intent(context, AutoTitleWebViewActivity1.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
