package com.by.yuquan.app;

import com.by.yuquan.base.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.StubServer;

/**
 * The app as tests and tries start it: a fresh backend replacement on loopback, and the server
 * setting pointed at it before the app starts, as a user would save it in SettingIpActivity.
 */
public class TestApp extends AppApplication {
    public static StubServer server;
    /**
     * getInstance(Context) singletons that keep the Application. Robolectric builds a new one for
     * each test but keeps static fields, so these would read the last test's prefs (its TOKEN).
     */
    private static final String[] SINGLETONS = {
            "com.by.yuquan.app.service.ConfigService",
            "com.by.yuquan.app.service.GoodService",
            "com.by.yuquan.app.service.LoginService",
            "com.by.yuquan.app.service.MateridlService",
            "com.by.yuquan.app.service.MySelfService",
            "com.by.yuquan.app.model.UserInfoUtils",
    };

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server = StubServer.start(0);
        SharedPreferencesUtils.put(this, "ip_state", 3);
        SharedPreferencesUtils.put(this, "ip_zdy_url", server.url());
        SharedPreferencesUtils.put(this, "ip_h5_url", server.url() + "/h5");
        super.onCreate();
    }
}
