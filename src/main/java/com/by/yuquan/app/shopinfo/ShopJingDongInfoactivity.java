/*
 * Turns the Pinduoduo goods page into a JD one by overriding its hooks. It uses its own layout and
 * looks the goods up through getmaterial_detail with type "21", feeding the first list entry to
 * the inherited initData. The shop header shows only a name and an icon, gotoShop opens the goods'
 * shopUrl in the inherited web page, and sharing first asks GoodService.getJdUri for a short link.
 */
package com.by.yuquan.app.shopinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A JD goods page: the goods page of ShopPddInfoactivity with the JD shop and its link, and
 * sharing with the goods' short link.
 */
public class ShopJingDongInfoactivity extends ShopPddInfoactivity {
    public RelativeLayout shopName_layout;
    public ImageView shopLogo;
    public TextView shopName_txt, gotoShop;

    @Override
    protected int getLayoutId() {
        return R.layout.shopjingdonginfo_layout;
    }

    @Override
    protected void loadGoods(String id) {
        GoodService.getInstance(this).getmaterial_detail("21", id, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // The reply's data is a list and only its first entry is shown. An empty list or
                // non-list data gets the not-found toast instead.
                if (msg.get("data") instanceof ArrayList && ((ArrayList) msg.get("data")).size() > 0) {
                    initData((HashMap) ((ArrayList) msg.get("data")).get(0));
                } else {
                    Toast.makeText(ShopJingDongInfoactivity.this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(HashMap map) {
                Toast.makeText(ShopJingDongInfoactivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    @Override
    protected void initShop(HashMap data) {
        // Replaces the parent's shop block outright, so the score texts and the platform logo
        // beside the shop are not filled here.
        shopName_txt.setText(String.valueOf(data.get("shopName")));
        Glide.with(this).load(String.valueOf(data.get("shopIcon"))).into(shopLogo);
    }

    public void gotoShop() {
        // String.valueOf turns a missing shopUrl into the text "null", which is why the check also
        // rejects that text.
        String url = String.valueOf(good.get("shopUrl"));
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            Toast.makeText(this, "获取店铺地址失败", Toast.LENGTH_SHORT).show();
            return;
        }
        openUrl(url);
    }

    /**
     * The share screen gets the goods' short link as "goodurl", or its coupon link when there is
     * none.
     */
    @Override
    public void shareOnClick() {
        // When signed out, the parent's share runs instead, and it opens the sign-in screen.
        if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(this, "TOKEN", "")))) {
            super.shareOnClick();
            return;
        }
        // A goods map with no title is not shared.
        if (good.get("title") == null) {
            return;
        }
        final String couponUrl = String.valueOf(good.get("coupon_url"));
        GoodService.getInstance(this).getJdUri(String.valueOf(good.get("origin_id")), couponUrl, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Falls back to the coupon link when data is not a map or has no shortURL. A
                // failed request does the same in fail.
                String url = couponUrl;
                if (msg.get("data") instanceof HashMap && ((HashMap) msg.get("data")).get("shortURL") != null) {
                    url = String.valueOf(((HashMap) msg.get("data")).get("shortURL"));
                }
                share(url);
            }

            @Override
            public void fail(HashMap map) {
                share(couponUrl);
            }
        }, this));
    }

    private void share(String goodurl) {
        // Opens ShareActivityV3_2 itself rather than calling super.shareOnClick, so that goodurl
        // goes along with obj.
        Intent intent = new Intent(this, ShareActivityV3_2.class);
        intent.putExtra("obj", good);
        intent.putExtra("goodurl", goodurl);
        startActivity(intent);
    }
}
