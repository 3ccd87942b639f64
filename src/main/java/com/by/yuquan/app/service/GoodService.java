package com.by.yuquan.app.service;

import android.content.Context;

/**
 * Goods: details, lists, search and sharing.
 */
public class GoodService {
    private static GoodService goodService;
    private Context context;

    public static GoodService getInstance(Context context) {
        if (goodService == null) {
            goodService = new GoodService();
        }
        goodService.context = context.getApplicationContext();
        return goodService;
    }
}
