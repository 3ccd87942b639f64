package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Sign-in and the screens before it.
 */
public class LoginService {
    private static LoginService loginService;
    private Context context;

    public static LoginService getInstance(Context context) {
        if (loginService == null) {
            loginService = new LoginService();
        }
        loginService.context = context.getApplicationContext();
        return loginService;
    }

    /**
     * The splash image; its data arrives as a Gson JsonObject.
     */
    public void getWelcomeImage(final OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/config/welcome-image", null, new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                map.put("data", new Gson().toJsonTree(map.get("data")));
                listener.success(map);
            }

            @Override
            public void fail(HashMap map) {
                listener.fail(map);
            }
        });
    }

    /**
     * Asks the server to send an SMS code to the mobile; type "login", "bind" or "paypwd".
     */
    public void sendSmsCode(String mobile, String type, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        HttpUitl.post(context, "/api/sms/send", params, listener);
    }

    /**
     * Signs in with the mobile and its SMS code; data is the user.
     */
    public void loginByMobile(String mobile, String code, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        HttpUitl.post(context, "/api/login/mobile", params, listener);
    }

    /**
     * Binds the mobile to the signed-in user; data is the updated user.
     */
    public void bindMobile(String mobile, String code, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        HttpUitl.post(context, "/api/user/bind-mobile", params, listener);
    }
}
