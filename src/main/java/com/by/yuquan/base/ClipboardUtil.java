/*
 * Copies text to the system clipboard as a plain-text clip labelled "text" and shows a short
 * confirmation toast.
 */
package com.by.yuquan.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardUtil {

    public static void copeValue(Activity activity, String value) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", value));
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
