package com.by.yuquan.app.component;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-goods-slide": a titled strip of goods scrolled sideways, each its picture, title and
 * price after coupon. Params: title, items (goods: origin_id, type, title, thumb, coupon_price).
 */
public class ZixuanView extends LinearLayout {

    public ZixuanView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
    }

    public void updateView(LinkedTreeMap params) {
        Context context = getContext();
        ScreenTools tools = ScreenTools.instance(context);
        removeAllViews();
        TextView title = new TextView(context);
        title.setText(params.get("title") != null ? String.valueOf(params.get("title")) : "");
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.text_main));
        title.setPadding(tools.dip2px(10), tools.dip2px(10), 0, tools.dip2px(6));
        addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout strip = new LinearLayout(context);
        ArrayList items = params.get("items") instanceof ArrayList ? (ArrayList) params.get("items") : new ArrayList();
        for (Object o : items) {
            Map good = (Map) o;
            View cell = inflate(context, R.layout.zixuan_item_layout, null);
            Glide.with(context).load(String.valueOf(good.get("thumb"))).placeholder(R.mipmap.default_img).into((ImageView) cell.findViewById(R.id.goods_img));
            ((TextView) cell.findViewById(R.id.goods_title)).setText(String.valueOf(good.get("title")));
            ((TextView) cell.findViewById(R.id.goods_price)).setText("¥" + good.get("coupon_price"));
            strip.addView(cell, new LayoutParams(tools.dip2px(110), LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(strip);
        addView(scroll);
    }
}
