/*
 * Shows a row of goods pictures, each loaded by Glide with a placeholder and overlaid with a
 * checkbox. The ImageModel list is the only state. A tap flips the model's flag and then the
 * checkbox, and getList returns that same list so the caller can read which pictures were chosen.
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;

import java.util.ArrayList;

/**
 * The goods pictures to share, in a row; tapping a picture checks or unchecks it.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ImageModel> list;

    public ShareAdapter(Context context, ArrayList<ImageModel> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<ImageModel> getList() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.share_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Rows are recycled, so the checkbox is reset from the model on every bind; otherwise a
        // reused row would keep the previous picture's tick.
        final ImageModel model = list.get(position);
        Glide.with(context).load(model.getImgUrl()).placeholder(R.mipmap.default_img).into(holder.share_img);
        holder.share_check.setChecked(model.isCheck());
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // tap always flips the model bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is changed first and the checkbox is copied from it, so the model
                // stays the single source of the choice.
                model.setCheck(!model.isCheck());
                holder.share_check.setChecked(model.isCheck());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView share_img;
        CheckBox share_check;

        ViewHolder(View itemView) {
            super(itemView);
            share_img = itemView.findViewById(R.id.share_img);
            share_check = itemView.findViewById(R.id.share_check);
        }
    }

    /**
     * Holds a picture address and whether the picture is chosen; check starts as false.
     */
    public static class ImageModel {
        private String imgUrl;
        private boolean check;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
