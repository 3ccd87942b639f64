package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The signed-in user's own pages: income, points, withdrawals, settings.
 */
public class MySelfService {
    private static MySelfService mySelfService;
    private Context context;

    public static MySelfService getInstance(Context context) {
        if (mySelfService == null) {
            mySelfService = new MySelfService();
        }
        mySelfService.context = context.getApplicationContext();
        return mySelfService;
    }

    /**
     * Orders the upgrade to agent level `level` ("1" = paid upgrade), paid by payType
     * ("alipay"/"wxpay"). Its data arrives as a Gson JsonObject: the order and, in payOrder, what
     * the pay SDK takes. A refusal goes to fail, as the pay pages read the order unchecked.
     */
    public void getUpgrade_agentinfo(String level, String type, String payType, String payPassword, final OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("type", type);
        params.put("pay_type", payType);
        params.put("pay_password", payPassword);
        HttpUitl.post(context, "/api/myself/upgrade_agentinfo", params, new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                if (!"0".equals(map.get("code"))) {
                    listener.fail(map);
                    return;
                }
                map.put("data", new Gson().toJsonTree(map.get("data")));
                listener.success(map);
            }

            @Override
            public void fail(HashMap map) {
                listener.fail(map);
            }
        });
    }
}
