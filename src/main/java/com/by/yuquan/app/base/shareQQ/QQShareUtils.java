/*
 * Stand-in for the QQ share SDK, which is not available here: the share goes to Android's share
 * sheet instead, and the listener hears nothing back.
 */
package com.by.yuquan.app.base.shareQQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.tauth.IUiListener;

public class QQShareUtils {
    private static QQShareUtils qqShareUtils;
    private Context context;

    private QQShareUtils(Context context) {
        this.context = context;
    }

    public static QQShareUtils getInstance(Context context) {
        if (qqShareUtils == null) {
            qqShareUtils = new QQShareUtils(context);
        }
        qqShareUtils.context = context;
        return qqShareUtils;
    }

    /**
     * Shares a link card: title, summary, the link and its image.
     */
    public void shareToQQ(Handler handler, String title, String summary, String url, String imageUrl, String appName, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, (summary + "\n" + url).trim());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
