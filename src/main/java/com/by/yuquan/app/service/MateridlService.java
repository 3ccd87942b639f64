package com.by.yuquan.app.service;

import android.content.Context;

/**
 * The material feed and its sharing.
 */
public class MateridlService {
    private static MateridlService materidlService;
    private Context context;

    private MateridlService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MateridlService getInstance(Context context) {
        if (materidlService == null) {
            materidlService = new MateridlService(context);
        }
        return materidlService;
    }
}
