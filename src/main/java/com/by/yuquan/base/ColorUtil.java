/*
 * Turns color strings from data into Android color ints, using transparent for anything it cannot
 * read.
 */
package com.by.yuquan.base;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

    /**
     * Reads "#RGB", "#RRGGBB", "#AARRGGBB" or "rgba(r,g,b,a)"; anything else is transparent.
     */
    public static int formtColor(String color) {
        try {
            // The literal text "null" counts as no color.
            if (TextUtils.isEmpty(color) || "null".equals(color)) {
                return Color.TRANSPARENT;
            }
            color = color.trim();
            if (color.startsWith("rgb")) {
                // A missing parenthesis makes indexOf return -1, substring throws, and the result
                // is transparent.
                String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
                // Alpha is a 0–1 fraction scaled and truncated: "rgba(255,0,0,0.5)" gives 127.
                int alpha = parts.length > 3 ? (int) (Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            if (color.length() == 4 && color.startsWith("#")) {
                // Short form is doubled per digit: "#f0a" becomes "#ff00aa".
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
