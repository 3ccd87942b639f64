/*
 * Reuses the goods page but hides its built-in shop block and adds a ShopCommentFragment at
 * creation. The detail is loaded through getGoodsInfoFromId, and initShop hands the loaded goods
 * to the fragment instead of filling shop views itself.
 */
package com.by.yuquan.app.shopinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * A Taobao or Tmall goods page: the goods page of ShopPddInfoactivity, with the shop and its
 * reviews shown by a ShopCommentFragment.
 */
public class ShopTaobaoInfoactivity extends ShopPddInfoactivity {
    private ShopCommentFragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail request has already gone out inside super.onCreate. Its reply is delivered
        // later, after commentFragment is assigned below.
        super.onCreate(savedInstanceState);
        findViewById(R.id.shop_block).setVisibility(View.GONE);
        commentFragment = new ShopCommentFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.shopcomment_container, commentFragment).commit();
    }

    @Override
    protected void loadGoods(String id) {
        GoodService.getInstance(this).getGoodsInfoFromId(id, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Only code "0" with a map as data is shown. Any other reply toasts the server's
                // msg.
                if ("0".equals(msg.get("code")) && msg.get("data") instanceof HashMap) {
                    initData((HashMap) msg.get("data"));
                } else {
                    Toast.makeText(ShopTaobaoInfoactivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(HashMap map) {
                Toast.makeText(ShopTaobaoInfoactivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    /**
     * The fragment's views exist by now: the goods arrive after the screen has started.
     */
    @Override
    protected void initShop(HashMap data) {
        commentFragment.setOrigin_id(String.valueOf(data.get("origin_id")));
        // Integer.valueOf throws when type is missing or not numeric, e.g. the text "null".
        commentFragment.initShopLogo(Integer.valueOf(String.valueOf(data.get("type"))));
        commentFragment.initData(data);
    }
}
