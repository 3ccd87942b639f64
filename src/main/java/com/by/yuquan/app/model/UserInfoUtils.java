package com.by.yuquan.app.model;

import android.content.Context;

import com.by.yuquan.base.SharedPreferencesUtils;

/**
 * The signed-in user as the login screens saved it in the prefs.
 */
public class UserInfoUtils {
    private static UserInfoUtils userInfoUtils;
    private Context context;

    public static UserInfoUtils getInstance(Context context) {
        if (userInfoUtils == null) {
            userInfoUtils = new UserInfoUtils();
        }
        userInfoUtils.context = context.getApplicationContext();
        return userInfoUtils;
    }

    /**
     * The bound mobile number, "" when none.
     */
    public String getMobile() {
        return String.valueOf(SharedPreferencesUtils.get(context, "MOBILE", ""));
    }
}
