/*
 * Stand-in for the WeChat Pay SDK's payment call, which is not available here: the payment goes
 * straight to WXPayEntryActivity, which records it as failed. Nothing is charged.
 */
package com.by.yuquan.app.base;

import android.app.Activity;
import android.content.Intent;

import com.by.yuquan.app.wxapi.WXPayEntryActivity;

public class WxaPayUtils {
    private Activity activity;

    public WxaPayUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the prepaid order to WeChat; the outcome arrives in WXPayEntryActivity.ERRCORD.
     */
    public void wxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        activity.startActivity(new Intent(activity, WXPayEntryActivity.class));
    }
}
