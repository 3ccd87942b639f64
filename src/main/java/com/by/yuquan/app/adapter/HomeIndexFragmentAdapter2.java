/*
 * Produces one identical "猜你喜欢" header row per entry in the caller's list. Only the list's size
 * matters.
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.by.yuquan.app.R;

import java.util.ArrayList;

/**
 * The header of the recommended-goods page: one "猜你喜欢" row per entry.
 */
public class HomeIndexFragmentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> list;

    public HomeIndexFragmentAdapter2(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_youlove_head_layout, parent, false)) {
        };
    }

    /**
     * Nothing is bound: the inflated layout is shown as is, and the entries' values are never
     * read.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
