package com.by.yuquan.app.service;

import android.content.Context;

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
}
