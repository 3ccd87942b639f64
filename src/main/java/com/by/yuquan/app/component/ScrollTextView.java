/*
 * Builds a one-line rotating notice bar. updateView clears the layout, then adds a label and a
 * ViewFlipper that holds one single-line TextView per item, and starts automatic flipping only
 * when there is more than one item. Each notice has its own click listener, which turns that
 * notice's item into a Linked through BottonTabUtils.toLinked and passes it to ActivityManager.
 * Both views are rebuilt on every call, so calling updateView again replaces what the last call
 * showed instead of adding to it.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-bobao": a notice line after a label, turning to the next notice every three seconds; a
 * tap opens the shown notice's link. Params: label, items [{title, link}], color, bgColor.
 */
public class ScrollTextView extends LinearLayout {
    /**
     * A new flipper replaces this on every updateView; removeAllViews takes the old one off screen
     * first.
     */
    private ViewFlipper flipper;

    public ScrollTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp of side padding. The 36dp minimum height keeps the bar's height even when there are
        // no items.
        int padding = ScreenTools.instance(context).dip2px(10);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(ScreenTools.instance(context).dip2px(36));
    }

    public void updateView(LinkedTreeMap params) {
        final Context context = getContext();
        removeAllViews();
        setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        TextView label = new TextView(context);
        // A missing label falls back to the built-in default text.
        label.setText(params.get("label") != null ? String.valueOf(params.get("label")) : "快报");
        label.setTextColor(getResources().getColor(R.color.theme_color));
        label.setTextSize(14);
        label.setPadding(0, 0, ScreenTools.instance(context).dip2px(10), 0);
        addView(label);
        flipper = new ViewFlipper(context);
        // 3000 ms between notices, with a fade out of the old notice and a fade in of the new one.
        flipper.setFlipInterval(3000);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        // String.valueOf of a missing colour gives the text "null", which the check below uses to
        // choose the theme's main text colour.
        String colorText = String.valueOf(params.get("color"));
        // When items is missing or not a list, the list is empty, so the bar shows only the label
        // and an empty flipper.
        ArrayList items = params.get("items") instanceof ArrayList ? (ArrayList) params.get("items") : new ArrayList();
        for (Object o : items) {
            final Map item = (Map) o;
            TextView notice = new TextView(context);
            notice.setSingleLine(true);
            notice.setTextSize(14);
            notice.setTextColor("null".equals(colorText) ? getResources().getColor(R.color.text_main) : ColorUtil.formtColor(colorText));
            notice.setText(String.valueOf(item.get("title")));
            notice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own final item, so a tap opens the link of the
                    // notice that is showing, not the last one built.
                    ActivityManager.getInstance().startActivity(context, BottonTabUtils.toLinked(item));
                }
            });
            flipper.addView(notice);
        }
        // Zero width with weight 1 gives the flipper all the width left after the label.
        addView(flipper, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // With one item the flipper shows it and never flips. With none it stays empty.
        if (items.size() > 1) {
            flipper.startFlipping();
        }
    }
}
