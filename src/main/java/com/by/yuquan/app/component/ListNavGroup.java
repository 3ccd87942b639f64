/*
 * updataView clears the card and adds one 48dp row per item. Each row is a 22dp icon, a title that
 * takes the remaining width, and a ">" arrow, and 1 px lines separate the rows. A tap on a row
 * opens that item's link through BottonTabUtils.toLinked.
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
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-nav-group2": a white card of rows, each an icon, a title and an arrow; a tap opens the
 * row's link. Params: items [{img, title, link}].
 */
public class ListNavGroup extends LinearLayout {

    public ListNavGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int margin = ScreenTools.instance(context).dip2px(10);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 10dp margins at the sides and 5dp above and below, matching the other card components.
        params.setMargins(margin, margin / 2, margin, margin / 2);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.white_shape_2);
    }

    public void updataView(LinkedTreeMap params) {
        final Context context = getContext();
        ScreenTools tools = ScreenTools.instance(context);
        // Clearing first lets a repeated call replace the rows rather than append to them.
        removeAllViews();
        // Anything other than a list gives an empty card.
        ArrayList items = params.get("items") instanceof ArrayList ? (ArrayList) params.get("items") : new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            final Map item = (Map) items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(tools.dip2px(15), 0, tools.dip2px(15), 0);
            ImageView icon = new ImageView(context);
            Glide.with(context).load(String.valueOf(item.get("img"))).placeholder(R.mipmap.default_img).into(icon);
            row.addView(icon, new LayoutParams(tools.dip2px(22), tools.dip2px(22)));
            TextView title = new TextView(context);
            title.setText(item.get("title") != null ? String.valueOf(item.get("title")) : "");
            title.setTextSize(15);
            title.setTextColor(getResources().getColor(R.color.text_main));
            title.setPadding(tools.dip2px(12), 0, 0, 0);
            // Zero width with weight 1 makes the title fill the space between icon and arrow,
            // which pushes the arrow to the right edge.
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView arrow = new TextView(context);
            arrow.setText(">");
            arrow.setTextColor(getResources().getColor(R.color.text_gray));
            row.addView(arrow);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener holds its own item, so a row opens its own link.
                    ActivityManager.getInstance().startActivity(context, BottonTabUtils.toLinked(item));
                }
            });
            // A divider goes before every row but the first: 3 items give row, line, row, line,
            // row, for 5 children.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundResource(R.color.line_color);
                // The height of 1 is raw pixels, not dp.
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            // Rows are a fixed 48dp tall, whatever the title length.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, tools.dip2px(48)));
        }
    }
}
