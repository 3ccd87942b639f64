/*
 * downloadApk starts a worker thread that streams the URL into a fixed file, posts each percentage
 * through report(), and once the stream ends posts install(). install() hands the file to the
 * package installer through a FileProvider Uri. The Handler on the main looper moves both steps
 * onto the UI thread. The listener may be set or changed at any time, since report() reads it only
 * when each post runs.
 */
package com.by.yuquan.app.base.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK off the main thread into the app's external Download/update.apk,
 * reports the progress in percent on the main thread and opens the installer when the file is complete.
 */
public class AppDownloadManager {
    private Activity activity;
    private OnUpdateListener updateListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(final String url, String title, String desc) {
        // Every download uses the same file name, so a new download overwrites the last one.
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    // getContentLength returns -1 when the server sends no length; total is then
                    // not positive, and no progress is reported.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Percent of bytes received, e.g. 2,621,440 of 5,242,880 bytes gives
                            // 50.0, with one post for each buffer of up to 8 KB.
                            report(done * 100f / total);
                        }
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Posted only after the streams are closed, so the installer sees the complete
                    // file.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in connecting, reading or writing is only printed: the listener
                    // hears nothing more and no installer opens.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void report(final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.update(progress);
                }
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open the
        // content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public interface OnUpdateListener {
        void update(float progress);
    }
}
