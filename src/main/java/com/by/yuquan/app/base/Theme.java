package com.by.yuquan.app.base;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;

/**
 * Paints views in the theme colour of the app's configuration (AppApplication.THEME "color").
 */
public class Theme {

    /**
     * The text in the theme colour inside a rounded outline of that colour; radius in dp.
     */
    public static void setThemeColor(TextView view, int radius) {
        if (AppApplication.THEME == null) {
            return;
        }
        int color = ColorUtil.formtColor(String.valueOf(AppApplication.THEME.get("color")));
        view.setTextColor(color);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(ScreenTools.instance(view.getContext()).dip2px(radius));
        outline.setStroke(ScreenTools.instance(view.getContext()).dip2px(1), color);
        view.setBackground(outline);
    }
}
