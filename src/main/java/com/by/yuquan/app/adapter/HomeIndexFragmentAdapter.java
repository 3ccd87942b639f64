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
 * Flash-sale goods rows: picture, title, price after coupon, the original price, how many were
 * sold and the slot's buy label. A lone "" in the list stands for "nothing in this slot".
 */
public class HomeIndexFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 1;
    private Context context;
    private ArrayList list;
    private String timeState = "";

    public HomeIndexFragmentAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The label every row's buy button shows, e.g. "马上抢" or "15:00开抢".
     */
    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }

    public void showNoMessage() {
        list.add("");
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof Map ? 0 : TYPE_EMPTY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? R.layout.home_nomessage_layout : R.layout.home_miaosha_item_layout;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(list.get(position) instanceof Map)) {
            return;
        }
        Map good = (Map) list.get(position);
        View view = holder.itemView;
        Glide.with(context).load(String.valueOf(good.get("thumb"))).placeholder(R.mipmap.default_img).into((ImageView) view.findViewById(R.id.goods_img));
        ((TextView) view.findViewById(R.id.goods_title)).setText(String.valueOf(good.get("title")));
        ((TextView) view.findViewById(R.id.goods_price)).setText("¥" + good.get("coupon_price"));
        TextView oldPrice = view.findViewById(R.id.goods_old_price);
        oldPrice.setText("¥" + good.get("zk_final_price"));
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) view.findViewById(R.id.goods_volume)).setText("已抢" + good.get("volume") + "件");
        ((TextView) view.findViewById(R.id.miaosha_btn)).setText(timeState);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
