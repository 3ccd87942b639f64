/*
 * Stores server replies as Gson JSON text files, one file per key, in a data_cache folder inside
 * the app's cache directory, and reads them back as strings. Sizing walks both the internal and
 * external cache directories. Clearing first empties Glide's memory and disk caches, then deletes
 * the contents of both directories. One shared instance is created lazily by getInstance.
 */
package com.by.yuquan.app.base;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The app's data cache: server replies stored as JSON files under the cache folder, shown again
 * before the next reply arrives. Also sizes and clears everything cached, pictures included.
 */
public class CacheUtils {
    private static final String DIR = "data_cache";
    private static CacheUtils cacheUtils;

    public static CacheUtils getInstance() {
        if (cacheUtils == null) {
            cacheUtils = new CacheUtils();
        }
        return cacheUtils;
    }

    /**
     * The JSON stored under the key, or "" when there is none.
     */
    public String getData(Context context, String key) {
        File file = new File(new File(context.getCacheDir(), DIR), key);
        if (!file.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop reads until the buffer is full
            // because a single read may return fewer bytes; if the file ends early, only the bytes
            // actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read error is reported as "", the same as a missing entry.
            return "";
        }
    }

    public void setData(Context context, String key, Object value) {
        File dir = new File(context.getCacheDir(), DIR);
        // Creates the folder on first use; the key becomes the file name, and an existing file
        // under that key is overwritten.
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, key));
            out.write(new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * The size of the cache folders, e.g. "1.2MB".
     */
    public String getTotalCacheSize(Context context) {
        // A null external directory counts as 0. For example, 1,258,291 bytes is not below 1 MiB,
        // so it is divided by 1024 twice and shown as 1.2MB, while 512,000 bytes shows as 500.0KB.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024.0 / 1024.0 / 1024.0);
    }

    /**
     * Empties the cache folders and Glide's memory and disk caches. Glide's disk cache is
     * cleared on a worker, as Glide requires, and waited for.
     */
    public void clearAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide's clearMemory must run on the main thread, so this step is skipped on any other
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
        }
        Thread disk = new Thread() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        };
        disk.start();
        try {
            // Waiting makes the folder deletion below run after the disk clearing; if the wait is
            // interrupted, deletion goes ahead anyway.
            disk.join();
        } catch (InterruptedException e) {
        }
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    /**
     * Sums file lengths recursively; a null or missing path counts as 0, and a folder whose
     * listing fails adds nothing.
     */
    private long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir but leaves dir itself. Subfolders are emptied first because a
     * folder must be empty before it can be deleted.
     */
    private void clear(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
