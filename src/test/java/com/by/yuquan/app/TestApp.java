package com.by.yuquan.app;

import com.by.yuquan.base.SharedPreferencesUtils;

import stubserver.StubServer;

/**
 * The app as tests and tries start it: a fresh backend replacement on loopback, and the server
 * setting pointed at it before the app starts, as a user would save it in SettingIpActivity.
 */
public class TestApp extends AppApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        server = StubServer.start(0);
        SharedPreferencesUtils.put(this, "ip_state", 3);
        SharedPreferencesUtils.put(this, "ip_zdy_url", server.url());
        SharedPreferencesUtils.put(this, "ip_h5_url", server.url() + "/h5");
        super.onCreate();
    }
}
