package com.by.yuquan.app.service;

import android.content.Context;

/**
 * The signed-in user's own pages: income, points, withdrawals, settings.
 */
public class MySelfService {
    private static MySelfService mySelfService;
    private Context context;

    private MySelfService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MySelfService getInstance(Context context) {
        if (mySelfService == null) {
            mySelfService = new MySelfService(context);
        }
        return mySelfService;
    }
}
