/*
 * Stand-in for the image-saving helper of an outside library that is not served here: it
 * downloads an image over HTTP and writes it to the app's picture folder.
 */
package com.xu.my_library;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tools {

    /**
     * Saves the image to the gallery; the file's path, or null when it could not be fetched.
     */
    public static String saveImageToSdCard(Context context, String url, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (name == null || name.length() == 0) {
            name = System.currentTimeMillis() + ".png";
        }
        File file = download(url, dir, name);
        if (file == null) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /**
     * Saves the image under the app's own folder dir; the file, or null when it could not be
     * fetched.
     */
    public static File saveImageToSdCard(Context context, String url, String name, String dir) {
        return download(url, new File(context.getFilesDir(), dir), name);
    }

    private static File download(String url, File dir, String name) {
        File file = new File(dir, name);
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
