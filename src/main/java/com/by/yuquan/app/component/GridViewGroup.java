/*
 * Builds a white card. Each updateView call clears it and stacks a title TextView over a new
 * GridView built from the same params. The grid's background is then made transparent, so the
 * card's shape shows through.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

/**
 * "edit-nav-group": a white card with a title over an icon grid. Params: title, and the
 * grid's params (items, cols, size, color).
 */
public class GridViewGroup extends LinearLayout {

    public GridViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int margin = ScreenTools.instance(context).dip2px(10);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 10dp margins at the sides and 5dp above and below, so stacked cards end up 10dp apart.
        params.setMargins(margin, margin / 2, margin, margin / 2);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.white_shape_2);
    }

    public void updateView(LinkedTreeMap params) {
        removeAllViews();
        TextView title = new TextView(getContext());
        int padding = ScreenTools.instance(getContext()).dip2px(10);
        title.setPadding(padding, padding, padding, 0);
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.text_main));
        // A missing title leaves an empty header line, which still takes up its padding.
        title.setText(params.get("title") != null ? String.valueOf(params.get("title")) : "");
        addView(title);
        GridView grid = new GridView(getContext());
        grid.updateView(params);
        // Must follow grid.updateView, which sets the background from bgColor; this call overrides
        // it.
        grid.setBackgroundColor(Color.TRANSPARENT);
        addView(grid);
    }
}
