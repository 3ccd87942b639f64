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
}
