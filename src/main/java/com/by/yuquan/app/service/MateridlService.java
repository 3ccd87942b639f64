package com.by.yuquan.app.service;

import android.content.Context;

/**
 * The material feed and its sharing.
 */
public class MateridlService {
    private static MateridlService materidlService;
    private Context context;

    public static MateridlService getInstance(Context context) {
        if (materidlService == null) {
            materidlService = new MateridlService();
        }
        materidlService.context = context.getApplicationContext();
        return materidlService;
    }
}
