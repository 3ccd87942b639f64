/*
 * Stand-in for the Alipay SDK's payment call, which is not available here: every payment ends
 * failed, and nothing is charged.
 */
package com.by.yuquan.app.base;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

public class AliPayUtil {

    /**
     * Pays the signed order; the outcome reaches handler as message `what` with the result map
     * (resultStatus "9000" paid). Here it is always "4000", failed.
     */
    public static void alpay(Activity activity, String orderInfo, Handler handler, int what) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝支付不可用");
        handler.sendMessage(handler.obtainMessage(what, result));
    }
}
