package com.by.yuquan.app.base.appupdate;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads the new version's APK with the system's DownloadManager, reports the progress in
 * percent and opens the installer when the file is complete.
 */
public class AppDownloadManager {
    private static final long POLL_INTERVAL = 500;
    private Activity activity;
    private DownloadManager downloadManager;
    private OnUpdateListener updateListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long downloadId;

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        downloadId = downloadManager.enqueue(request);
        handler.postDelayed(progressTask, POLL_INTERVAL);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (updateListener != null && total > 0) {
                    updateListener.update(done * 100f / total);
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    install();
                } else if (status != DownloadManager.STATUS_FAILED) {
                    handler.postDelayed(this, POLL_INTERVAL);
                }
            }
            cursor.close();
        }
    };

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public interface OnUpdateListener {
        void update(float progress);
    }
}
