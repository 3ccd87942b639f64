package com.by.yuquan.app.base.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the pickers show them: "yyyy-MM-dd" with the day, "yyyy-MM" without it.
 */
public class DateFormatUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String MONTH_PATTERN = "yyyy-MM";

    public static String long2Str(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    public static String long2Str(long timestamp, boolean withDay) {
        return long2Str(timestamp, withDay ? DATE_PATTERN : MONTH_PATTERN);
    }

    /**
     * The local midnight the date starts at (its month's first day without the day), or 0 when
     * the text is not such a date.
     */
    public static long str2Long(String date, boolean withDay) {
        SimpleDateFormat format = new SimpleDateFormat(withDay ? DATE_PATTERN : MONTH_PATTERN, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
