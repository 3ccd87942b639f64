/*
 * Stand-in for Taobao's authorisation SDK, which is not available here: the authorisation page
 * opens in the app's own titled web page instead, for request code 5 as the SDK's did.
 */
package com.by.yuquan.app.base.baichuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;

public class BaiChuanUtils {
    private static BaiChuanUtils baiChuanUtils;
    private Context context;

    public static BaiChuanUtils getInstance(Context context) {
        if (baiChuanUtils == null) {
            baiChuanUtils = new BaiChuanUtils();
        }
        baiChuanUtils.context = context;
        return baiChuanUtils;
    }

    public void auth(String url) {
        Intent intent = new Intent(context, AutoTitleWebViewActiuvity.class);
        intent.putExtra("url", url);
        ((Activity) context).startActivityForResult(intent, 5);
    }
}
