/*
 * Stand-in for the screen WeChat returns a payment's outcome to. WeChat is not available here, so
 * every payment ends failed.
 */
package com.by.yuquan.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WXPayEntryActivity extends Activity {
    /**
     * The last payment's outcome: -10 none waiting, 0 paid, -1 failed, -2 cancelled.
     */
    public static int ERRCORD = -10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ERRCORD = -1;
        Toast.makeText(this, "微信支付不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
