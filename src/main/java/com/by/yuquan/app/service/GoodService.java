package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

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

    /**
     * The signed-in user's Taobao authorization: data {if_open, if_auth_taobao, oauthUrl}.
     */
    public void getTbAuth(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/goods/tb_auth", new HashMap<String, String>(), codeChecked(listener));
    }

    /**
     * Whether copied text should prompt the search dialog: data {istanchuang, isqingchu}.
     */
    public void getTanChuang(String text, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        HttpUitl.post(context, "/api/goods/tanchuang", params, codeChecked(listener));
    }

    /**
     * One page of a flash-sale slot's goods; hour_type is the slot's tag.
     */
    public void getMiaoshaGoodsList(String hour_type, String page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("hour_type", hour_type);
        params.put("page", page);
        HttpUitl.post(context, "/api/goods/miaosha", params, codeChecked(listener));
    }

    public void getHomeRecommendList(int page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUitl.post(context, "/api/goods/recommend", params, codeChecked(listener));
    }

    /**
     * Goods whose title matches the keyword on one platform: type 0 Taobao, 1 JD, 2 Pinduoduo.
     */
    public void searchGoods(String keyword, int type, int page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        HttpUitl.post(context, "/api/goods/search", params, codeChecked(listener));
    }

    /**
     * The callers read the data without checking the code, so a refusal goes to fail.
     */
    private OnLoadListener<HashMap> codeChecked(final OnLoadListener<HashMap> listener) {
        return new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                if ("0".equals(map.get("code"))) {
                    listener.success(map);
                } else {
                    listener.fail(map);
                }
            }

            @Override
            public void fail(HashMap map) {
                listener.fail(map);
            }
        };
    }
}
