/*
 * Displays income records from a flat list of string maps in which day headers and records are
 * interleaved in display order. Each row's "type" chooses the layout, and one Holder class serves
 * both layouts. Header rows format the day's total to two decimals, and record rows map their
 * status code to a label.
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.yuquan.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Income records grouped by day: a row of type "0" is a day header (value, rebate: the day's
 * sum), a row of type "1" is a record (title, time, rebate, status).
 */
public class ProfitRecordAdapter extends RecyclerView.Adapter<ProfitRecordAdapter.Holder> {
    /**
     * Indexed by the status computed in onBindViewHolder: 0 已付款, 1 已结算, 2 已失效.
     */
    private static final String[] STATUS = {"已付款", "已结算", "已失效"};
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    public ProfitRecordAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "0" marks a header, so a row with a missing or different type is bound as a record.
        return "0".equals(list.get(position).get("type")) ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_profitrecord_head : R.layout.item_profitrecord;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HashMap<String, String> row = list.get(position);
        if (getItemViewType(position) == 0) {
            holder.title.setText(row.get("value"));
            // Double.valueOf throws on a missing or non-numeric rebate. For example, "12.5" is
            // shown as "合计 ￥12.50".
            holder.rebate.setText("合计 ￥" + String.format("%.2f", Double.valueOf(row.get("rebate"))));
        } else {
            holder.title.setText(row.get("title"));
            holder.time.setText(row.get("time"));
            // A record's rebate is shown as stored, without formatting.
            holder.rebate.setText("+￥" + row.get("rebate"));
            // "1" and "2" select their own labels; any other value, a missing one included, shows
            // 已付款.
            int status = "1".equals(row.get("status")) ? 1 : "2".equals(row.get("status")) ? 2 : 0;
            holder.status.setText(STATUS[status]);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up all four views for both layouts; a view whose id a layout lacks stays null. Header
     * rows use only title and rebate.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title, rebate, time, status;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            rebate = itemView.findViewById(R.id.tv_rebate);
            time = itemView.findViewById(R.id.tv_time);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
