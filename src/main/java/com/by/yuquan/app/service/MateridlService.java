/*
 * Sends material-feed requests through HttpUitl.post from one shared instance and hands each
 * server reply straight to the caller's listener. getInstance must run first because it creates
 * the instance, and each call resets its context, which both request methods pass to the post.
 */
package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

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
        // Storing the application context keeps the shared instance from holding an Activity. It
        // is reassigned on every call, so the latest caller's application context is the one used.
        materidlService.context = context.getApplicationContext();
        return materidlService;
    }

    /**
     * A page of a material category's feed (sonId "0": every sub-category), newest first.
     */
    public void getMaterialList(String cateId, String sonId, int page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_id", cateId);
        params.put("son_id", sonId);
        // The page number travels as its decimal text, e.g. 3 becomes "3".
        params.put("page", String.valueOf(page));
        HttpUitl.post(context, "/api/material/list", params, listener);
    }

    /**
     * Counts one more share of a material.
     */
    public void shareMaterialAddNum(String id, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUitl.post(context, "/api/material/share", params, listener);
    }
}
