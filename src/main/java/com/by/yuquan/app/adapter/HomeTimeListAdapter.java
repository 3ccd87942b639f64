/*
 * Drives the flash-sale time strip. Each cell shows a slot's time from its HomeTimeBean and a
 * state label derived from the slot's tag and the device's current hour. The cell's colours follow
 * the bean's select flag, and getCurrentPosition reports which bean carries that flag.
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.app.model.HomeTimeBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * The flash-sale time strip: each cell shows a slot's start time and its state against the
 * current hour; the selected cell is highlighted.
 */
public class HomeTimeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeTimeBean> list;

    public HomeTimeListAdapter(Context context, ArrayList<HomeTimeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The index of the selected slot, 0 when none is.
     */
    public int getCurrentPosition() {
        // If several beans are selected, the first one wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused without inflating again, and every field is set again
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_time_item_layout, parent, false);
        }
        HomeTimeBean bean = list.get(position);
        TextView time = convertView.findViewById(R.id.time_txt);
        TextView state = convertView.findViewById(R.id.state_txt);
        time.setText(bean.getTime());
        state.setText(stateOf(bean.getTag()));
        int color = context.getResources().getColor(bean.isSelect() ? R.color.white : R.color.text_main);
        time.setTextColor(color);
        state.setTextColor(color);
        convertView.setBackgroundResource(bean.isSelect() ? R.color.theme_color : R.color.white);
        return convertView;
    }

    /**
     * Today's slots are tags 7 to 11 (00, 10, 12, 15 and 20 o'clock); yesterday's have started,
     * tomorrow's are to come.
     */
    private String stateOf(int tag) {
        // Date.getHours reads the hour in the device's default time zone.
        int hour = new Date().getHours();
        // Maps the hour to today's current tag. At 13:00, current is 9: tag 8 shows "已开抢", tag 9
        // shows "抢购中" and tag 10 shows "即将开抢". Tags below 7 always show as started and tags above
        // 11 always show as upcoming.
        int current = hour < 10 ? 7 : hour < 12 ? 8 : hour < 15 ? 9 : hour < 20 ? 10 : 11;
        if (tag < current) {
            return "已开抢";
        } else if (tag == current) {
            return "抢购中";
        }
        return "即将开抢";
    }
}
