package com.by.yuquan.app;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the remote configuration the splash screens load, for every screen to read.
 */
public class AppApplication extends Application {
    public static int APP_STATUS = 0;
    public static HashMap FOOTERDATA;
    public static HashMap THEME;
    public static HashMap HOME_SLIDES_DATA;
    public static HashMap SUPERSEARCH_DATA;
    public static HashMap MATERIAL_TOP_DATA;
    public static HashMap USER_CONFIG;
    public static List HOMEN_CONTENT;
    public static List HOMEN_CHILD_CONTENT;
    public static ArrayList MYSELFTCONFIG;
    public static ArrayList SUPER_CONFIG_TOP;
    public static String GOODINFOLINGQUANBG = "";
    public static String APPID = "";
    public static String OAUTHURL = "";
    public static boolean ISDUG = false;
    public static boolean isUpdatingApp = false;

    static {
        // Glide keeps its request under its own tag id: the page builders tag the views it loads.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applyServerSetting();
    }

    /**
     * Url has no Context, so the server chosen in SettingIpActivity is applied here at start.
     */
    private void applyServerSetting() {
        int state = (int) SharedPreferencesUtils.get(this, "ip_state", 0);
        if (state == 1) {
            Url.getInstance().BASEURL = "http://api.example";
        } else if (state == 3) {
            Url.getInstance().BASEURL = String.valueOf(SharedPreferencesUtils.get(this, "ip_zdy_url", Url.getInstance().BASEURL));
        }
        if (state != 0) {
            Url.getInstance().BASE_HTML_URL = String.valueOf(SharedPreferencesUtils.get(this, "ip_h5_url", Url.getInstance().BASE_HTML_URL));
        }
        Url.getInstance().setAttributeValue();
    }
}
