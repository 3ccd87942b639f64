package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A list of rows of one layout over the caller's own list; the listener fills each row.
 * setData and addData change that list in place, so the caller's list stays what is shown.
 */
public class MyCommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    private int layoutId;
    private List<T> datas;
    private MyCommonListenner<T> listenner;

    public MyCommonAdapter(Context context, int layoutId, List<T> datas, MyCommonListenner<T> listenner) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
        this.listenner = listenner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        listenner.convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setData(List<T> list) {
        if (list != datas) {
            datas.clear();
            datas.addAll(list);
        }
    }

    public void addData(List<T> list) {
        datas.addAll(list);
    }

    public interface MyCommonListenner<T> {
        void convert(ViewHolder holder, T item, int pos);
    }
}
