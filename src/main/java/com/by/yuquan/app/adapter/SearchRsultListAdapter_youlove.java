package com.by.yuquan.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Goods rows of the recommended list and the search results: picture, platform and title, price
 * after coupon, the original price, the coupon, the estimated earnings and the monthly sales.
 */
public class SearchRsultListAdapter_youlove extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList list;

    public SearchRsultListAdapter_youlove(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_goods_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map good = (Map) list.get(position);
        View view = holder.itemView;
        String type = String.valueOf(good.get("type"));
        Glide.with(context).load(String.valueOf(good.get("thumb"))).placeholder(R.mipmap.default_img).into((ImageView) view.findViewById(R.id.goods_img));
        ((TextView) view.findViewById(R.id.goods_platform)).setText("12".equals(type) ? "天猫" : type.startsWith("2") ? "京东" : type.startsWith("3") ? "拼多多" : "淘宝");
        ((TextView) view.findViewById(R.id.goods_title)).setText(String.valueOf(good.get("title")));
        ((TextView) view.findViewById(R.id.goods_price)).setText("券后¥" + good.get("coupon_price"));
        TextView oldPrice = view.findViewById(R.id.goods_old_price);
        oldPrice.setText("¥" + good.get("zk_final_price"));
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) view.findViewById(R.id.goods_coupon)).setText(good.get("coupon_money") + "元券");
        ((TextView) view.findViewById(R.id.goods_commission)).setText("预估赚¥" + good.get("commission_money"));
        ((TextView) view.findViewById(R.id.goods_volume)).setText("月销" + good.get("volume"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
