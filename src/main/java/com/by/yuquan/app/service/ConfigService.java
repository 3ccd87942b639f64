/*
 * Wraps the app's configuration endpoints. Each method builds a form parameter map, or passes
 * none, and posts it through HttpUitl to a fixed path, handing the raw reply to the caller's
 * listener without checking its code. One shared instance holds the application context, which is
 * refreshed on every getInstance call.
 */
package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * The app's configuration from the server: pages, tabs, theme, images and the latest version.
 */
public class ConfigService {
    private static ConfigService configService;
    private Context context;

    public static ConfigService getInstance(Context context) {
        // Created on first use; later calls reuse the instance and only refresh its context.
        if (configService == null) {
            configService = new ConfigService();
        }
        // Stores the application context rather than the caller, so the shared instance keeps no
        // activity alive.
        configService.context = context.getApplicationContext();
        return configService;
    }

    /**
     * type 1: footer, theme and home content; 2: the user page; 7: the super search page top.
     */
    public void getAppConfig(String type, OnLoadListener<HashMap> listener) {
        // type is sent exactly as given; the values listed above choose which part of the config
        // comes back.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        HttpUitl.post(context, "/api/config/app", params, listener);
    }

    public void getHomeSlides(OnLoadListener<HashMap> listener) {
        // Endpoints without parameters pass null in place of a parameter map.
        HttpUitl.post(context, "/api/config/home-slides", null, listener);
    }

    public void getMaterialConfig(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/config/material", null, listener);
    }

    public void get_search_guide_info(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/config/search-guide", null, listener);
    }

    public void search_isyouhuiquan(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/config/search-coupon", null, listener);
    }

    public void user_applingquan(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/config/lingquan-bg", null, listener);
    }

    /**
     * key names a single config entry on the server and is sent as given.
     */
    public void getConfig(String key, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        HttpUitl.post(context, "/api/config/get", params, listener);
    }

    public void updateApp(String appVer, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the running version under app_ver; the reply carries the latest version.
        params.put("app_ver", appVer);
        HttpUitl.post(context, "/api/config/version", params, listener);
    }
}
