/*
 * Converts between dip and pixels and reads the screen size from the display metrics of one shared
 * instance.
 */
package com.by.yuquan.base;

import android.content.Context;

public class ScreenTools {
    private static ScreenTools screenTools;
    private Context context;

    public static ScreenTools instance(Context context) {
        if (screenTools == null) {
            screenTools = new ScreenTools();
        }
        // Each call replaces the stored context with the application context, so the instance
        // never keeps an activity.
        screenTools.context = context.getApplicationContext();
        return screenTools;
    }

    public int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 5 dip gives 7.5
        // + 0.5 = 8 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int px2dip(int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
