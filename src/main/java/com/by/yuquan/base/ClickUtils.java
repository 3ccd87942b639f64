package com.by.yuquan.base;

import android.os.Handler;
import android.os.Looper;

public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long lastClickTime;
    /**
     * Set from an accepted click until the main thread has finished handling it: one handler may
     * ask twice (a share button that also copies), however long the handling takes.
     */
    private static boolean sameClick;

    /**
     * True when the click may go on: at least half a second since the last accepted click.
     */
    public static boolean isFastClick() {
        if (sameClick) {
            return true;
        }
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            sameClick = true;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    sameClick = false;
                }
            });
            return true;
        }
        return false;
    }
}
