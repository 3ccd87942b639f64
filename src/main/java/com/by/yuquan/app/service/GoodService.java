package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.net.URLEncoder;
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
     * A Taobao or Tmall goods by its id, with its command text (tbk_pwd), shop and reviews.
     */
    public void getGoodsInfoFromId(String id, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUitl.post(context, "/api/goods/tb/detail", params, listener);
    }

    /**
     * The goods of a platform type by its id, as a list.
     */
    public void getmaterial_detail(String type, String id, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        HttpUitl.post(context, "/api/goods/material-detail", params, listener);
    }

    /**
     * The short link (shortURL) of a JD goods' coupon link.
     */
    public void getJdUri(String goodsId, String couponUrl, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("coupon_url", couponUrl);
        HttpUitl.post(context, "/api/goods/jd/link", params, listener);
    }

    public void getGoods_pdd_DetailFromId(String id, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUitl.post(context, "/api/goods/pdd/detail", params, listener);
    }

    /**
     * The share text's lines for a goods: title, price, zk_price, commission_money, coupon_url,
     * download_url, pwd and desc.
     */
    public void getTaoBaoGoodsShare(String type, String title, String price, String zk_price, String commission_money,
                                    String coupon_url, String pwd, String desc, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("title", title);
        params.put("price", price);
        params.put("zk_price", zk_price);
        params.put("commission_money", commission_money);
        params.put("coupon_url", coupon_url);
        params.put("pwd", pwd);
        params.put("desc", desc);
        HttpUitl.post(context, "/api/goods/share-text", params, listener);
    }

    /**
     * The kami check before a goods' coupon is taken; is_confirm "1" after the user confirmed.
     */
    public void changeReduceMonney(String goods_id, String type, String is_confirm, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("type", type);
        params.put("is_confirm", is_confirm);
        HttpUitl.post(context, "/api/goods/kami-check", params, listener);
    }

    /**
     * The address of the goods' share picture, which the server draws when it is fetched.
     */
    public String getShareIamge(String num_iid, String item_url, String type, String title, String thumb,
                                String coupon_money, String coupon_price, String origin_price, String uid) {
        String[] params = {"num_iid", num_iid, "item_url", item_url, "type", type, "title", title, "thumb", thumb,
                "coupon_money", coupon_money, "coupon_price", coupon_price, "origin_price", origin_price, "uid", uid};
        StringBuilder url = new StringBuilder(Url.getInstance().BASEURL + "/api/goods/share-image?");
        try {
            for (int i = 0; i < params.length; i += 2) {
                url.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
        }
        return url.toString();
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
