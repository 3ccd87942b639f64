package com.by.yuquan.base;

public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Calls this close to the accepted one belong to the same click: one handler may ask twice.
     */
    private static final int SAME_CLICK_TIME = 50;
    private static long lastClickTime;

    /**
     * True when the click may go on: at least half a second since the last accepted click.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long passed = time - lastClickTime;
        if (passed >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return true;
        }
        return passed < SAME_CLICK_TIME;
    }
}
