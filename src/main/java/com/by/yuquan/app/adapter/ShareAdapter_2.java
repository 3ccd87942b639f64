/*
 * Shows goods pictures with checkboxes as ShareAdapter does, plus a price label on the first
 * checked picture. The label text comes from the goods map's coupon_price entry. Which row shows
 * the label is worked out on each bind by firstChecked, so after any tap the whole list is
 * rebound. The optional listener is told of every toggle, with the row's checkbox and its new
 * state.
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The goods pictures to share, in a row. Tapping one checks or unchecks it and tells the
 * listener; the first checked one is shared as the goods card, so it carries the after-coupon
 * price.
 */
public class ShareAdapter_2 extends RecyclerView.Adapter<ShareAdapter_2.ViewHolder> {
    private Context context;
    private HashMap goods;
    private ArrayList<ImageModel> list;
    private CompoundButton.OnCheckedChangeListener listener;

    public ShareAdapter_2(Context context, HashMap goods, ArrayList<ImageModel> list) {
        this.context = context;
        this.goods = goods;
        this.list = list;
    }

    public ArrayList<ImageModel> getList() {
        return list;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.share_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ImageModel model = list.get(position);
        Glide.with(context).load(model.getImgUrl()).placeholder(R.mipmap.default_img).into(holder.share_img);
        holder.share_check.setChecked(model.isCheck());
        // The value is read from goods on every bind, so a changed map shows at the next rebind.
        holder.share_card.setText("券后¥" + goods.get("coupon_price"));
        // When nothing is checked, firstChecked gives -1, which matches no position, so every
        // label is hidden.
        holder.share_card.setVisibility(position == firstChecked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.setCheck(!model.isCheck());
                holder.share_check.setChecked(model.isCheck());
                // Toggling can move the first checked picture. With rows 1 and 3 checked, the
                // label is on row 1; unchecking 1 moves it to row 3. That is why every row is
                // rebound, not just this one.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the flag as it is after the toggle.
                    listener.onCheckedChanged(holder.share_check, model.isCheck());
                }
            }
        });
    }

    /**
     * Scans from index 0 and returns the index of the first checked model, or -1 if none is
     * checked.
     */
    private int firstChecked() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView share_img;
        CheckBox share_check;
        TextView share_card;

        ViewHolder(View itemView) {
            super(itemView);
            share_img = itemView.findViewById(R.id.share_img);
            share_check = itemView.findViewById(R.id.share_check);
            share_card = itemView.findViewById(R.id.share_card);
        }
    }

    /**
     * The same image choice as ShareAdapter's.
     */
    public static class ImageModel extends ShareAdapter.ImageModel {
    }
}
