package com.by.yuquan.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TO_STRING_SHORT_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TO_STRING_SHORT_PATTERN_3 = "yyyy-MM";
    public static final String DATE_TO_STRING_HM_PATTERN = "HH:mm";

    /**
     * Formats a time given in milliseconds, or in seconds when it is too small to be milliseconds.
     */
    public static String longToString(long time, String pattern) {
        if (time < 100000000000L) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
