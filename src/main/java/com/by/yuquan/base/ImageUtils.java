/*
 * Image helpers: decoding large resources downsampled to the screen, preferring a downloaded image
 * in the app's config folder over a bundled resource, and reading a size from an image URL.
 * appContext is captured by setBigImgBackground and getConfigImage, and configFile depends on it,
 * so isDefault_img and isFaikure_img called before either of those check a bare relative name
 * instead of the files folder.
 */
package com.by.yuquan.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {
    /**
     * The folder WelComeActivity downloads the configured default and failure images into.
     */
    private static final String CONFIG_DIR = "config";
    private static Context appContext;

    /**
     * Decodes a large picture scaled down to the screen width before showing it.
     */
    public static void setBigImgBackground(Context context, ImageView imageView, int resId) {
        appContext = context.getApplicationContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles while halving again would still leave the width at or above the screen: 4000 px
        // on a 1080 px screen gives sample 2, so 2000 px, never narrower than the screen.
        while (options.outWidth / (sample * 2) >= screenWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        imageView.setImageBitmap(bitmap);
    }

    public static Drawable getDefault_img(Context context, int resId) {
        return getConfigImage(context, "default_img.png", resId);
    }

    public static Drawable getFailure_img(Context context, int resId) {
        return getConfigImage(context, "failure_img.png", resId);
    }

    public static boolean isDefault_img() {
        return configFile("default_img.png").exists();
    }

    public static boolean isFaikure_img() {
        return configFile("failure_img.png").exists();
    }

    /**
     * Width and height written into an image URL such as "..._750x375.png", else null.
     */
    public static int[] getImageWhFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // Takes the first match: "a_750x375.png" gives {750, 375}; more digits than an int holds
        // make parseInt throw.
        Matcher matcher = Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(url);
        if (matcher.find()) {
            return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
        }
        return null;
    }

    private static Drawable getConfigImage(Context context, String name, int resId) {
        appContext = context.getApplicationContext();
        File file = configFile(name);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // An unreadable file decodes to null and falls through to the bundled resource.
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }

    private static File configFile(String name) {
        if (appContext == null) {
            // Used before any context has been captured.
            return new File(name);
        }
        return new File(new File(appContext.getFilesDir(), CONFIG_DIR), name);
    }
}
