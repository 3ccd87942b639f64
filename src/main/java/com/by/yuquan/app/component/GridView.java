/*
 * Rebuilds a grid of items on each updateView call. The rows go inside gridview_layout, and each
 * cell is an icon over a title that opens its item's link. The column count, icon size and text
 * colour are read from params; a positive value from setItemImageWH, set before updateView,
 * overrides the size param. GridViewGroup and HorizontalNavSlideView both build their grids by
 * calling updateView on a new instance.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-nav": icons with their titles in rows of "cols" (5 when unset); a tap opens the item's
 * link. Params: items [{img, title, link}], cols, size (icon size in dp), color, bgColor.
 */
public class GridView extends LinearLayout {
    /**
     * Holds the rows; callers restyle it as a card.
     */
    public View gridview_layout;
    /**
     * Icon size in dp; 0 means use the params' size, or 45 if that is missing too.
     */
    private int itemImageWH = 0;

    public GridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        int padding = ScreenTools.instance(context).dip2px(8);
        // 8dp of space above the first row and below the last.
        rows.setPadding(0, padding, 0, padding);
        gridview_layout = rows;
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The icon size in dp, before updateView.
     */
    public void setItemImageWH(int itemImageWH) {
        this.itemImageWH = itemImageWH;
    }

    public void updateView(LinkedTreeMap params) {
        final Context context = getContext();
        // Relies on gridview_layout still being the LinearLayout created in the constructor.
        LinearLayout rows = (LinearLayout) gridview_layout;
        rows.removeAllViews();
        setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        ArrayList items = params.get("items") instanceof ArrayList ? (ArrayList) params.get("items") : new ArrayList();
        // Five columns when cols is missing or not an integer.
        int cols = number(params.get("cols"), 5);
        int wh = ScreenTools.instance(context).dip2px(itemImageWH > 0 ? itemImageWH : number(params.get("size"), 45));
        String colorText = String.valueOf(params.get("color"));
        // String.valueOf turns a missing colour into "null", which selects the text_main colour.
        int color = "null".equals(colorText) ? getResources().getColor(R.color.text_main) : ColorUtil.formtColor(colorText);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts every cols items: with 7 items and 5 columns, rows begin at i = 0
            // and i = 5, and the second row gets 2 cells.
            if (i % cols == 0) {
                row = new LinearLayout(context);
                rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final Map item = (Map) items.get(i);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            Glide.with(context).load(String.valueOf(item.get("img"))).placeholder(R.mipmap.default_img).into(icon);
            cell.addView(icon, new LayoutParams(wh, wh));
            TextView title = new TextView(context);
            title.setText(item.get("title") != null ? String.valueOf(item.get("title")) : "");
            title.setTextSize(12);
            title.setTextColor(color);
            cell.addView(title);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityManager.getInstance().startActivity(context, BottonTabUtils.toLinked(item));
                }
            });
            // Weight 1 on a zero width gives every cell in a row an equal share of it.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // keeps the columns of a short last row under those above it
        while (items.size() > cols && row != null && row.getChildCount() < cols) {
            // With 7 items and 5 columns, three blank views are added so the two real cells stay
            // one fifth wide. When every item fits in a single row nothing is added, so its cells
            // spread across the full width.
            row.addView(new View(context), new LayoutParams(0, 1, 1));
        }
    }

    /**
     * Parses the value's string form, so both 5 and "5" give 5; null, "4.0" or other text fail and
     * return unset.
     */
    private static int number(Object value, int unset) {
        try {
            return Integer.valueOf(String.valueOf(value));
        } catch (Exception e) {
            return unset;
        }
    }
}
