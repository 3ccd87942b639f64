/*
 * Fills Glide's cache with the pictures named in the app's stored page configurations. Each public
 * method hands one or more configuration objects to preload, which walks them recursively and
 * starts a Glide preload for every picture address it finds.
 */
package com.by.yuquan.app.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.AppApplication;

import java.util.Collection;
import java.util.Map;

/**
 * Fetches the pictures a configured page shows into Glide's cache before the page opens.
 */
public class PreloadImages {
    private Context context;

    public PreloadImages(Context context) {
        // The application context is kept so a pending load does not hold on to the screen that
        // created this object.
        this.context = context.getApplicationContext();
    }

    public void proloadHomeImg() {
        preload(AppApplication.HOMEN_CONTENT);
        preload(AppApplication.HOMEN_CHILD_CONTENT);
        preload(AppApplication.FOOTERDATA);
    }

    public void proloadMyselfImg() {
        preload(AppApplication.MYSELFTCONFIG);
    }

    public void proloadSuperImg() {
        preload(AppApplication.SUPER_CONFIG_TOP);
    }

    public void preloadMaterial() {
        preload(AppApplication.MATERIAL_TOP_DATA);
    }

    public void preloadSuperSearch() {
        preload(AppApplication.SUPERSEARCH_DATA);
    }

    /**
     * Walks the configuration and preloads every image address in it.
     */
    private void preload(Object value) {
        if (value instanceof Map) {
            // Maps are walked by their values only, never their keys; numbers, null and other
            // types are ignored.
            preload(((Map) value).values());
        } else if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                preload(item);
            }
        } else if (value instanceof String) {
            // The match is made on a lower-cased copy, so the case of the address does not matter,
            // but the unchanged string is what gets loaded.
            String url = ((String) value).toLowerCase();
            if (url.startsWith("http") && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".gif"))) {
                Glide.with(context).load(value).preload();
            }
        }
    }
}
