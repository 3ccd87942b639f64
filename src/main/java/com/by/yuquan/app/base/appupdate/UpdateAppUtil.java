/*
 * Checks the server for a newer app version and offers it to the user. updateApp sends the
 * installed version name to ConfigService. A "0" reply is parsed into DownLoadInfo, a "201" reply
 * means no update, and both are delivered as messages to a caller-supplied Handler or, failing
 * that, to the internal one. The internal handler shows UpdateAppDialog unless the user already
 * declined that exact version, the check is not forced and the update is not mandatory. Confirming
 * either opens the download URL in a viewer or starts an AppDownloadManager download whose
 * progress feeds the dialog. getInstance must be called with an Activity before any other method.
 */
package com.by.yuquan.app.base.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.dialog.UpdateAppDialog;
import com.by.yuquan.app.service.ConfigService;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class UpdateAppUtil {
    /**
     * Both statics are replaced on every getInstance call, so the singleton always works with the
     * most recently passed context.
     */
    private static AppDownloadManager mDownloadManager;
    private static Context context;
    private final String TAG = "UpdateAppUtil";
    /**
     * Set by each updateApp call. When true, the dialog appears even for a declined version, and a
     * 201 reply without a caller handler shows the up-to-date toast.
     */
    private boolean isForceCheck = false;
    private UpdateAppDialog updateAppDialog = null;
    private static UpdateAppUtil updateAppUtil;
    private Handler handler;

    /**
     * The instance is created once, but the context and download manager are reset on every call;
     * the cast throws ClassCastException if c is not an Activity.
     */
    public static UpdateAppUtil getInstance(Context c) {
        context = c;
        mDownloadManager = new AppDownloadManager((Activity) c);
        if (null == updateAppUtil) {
            updateAppUtil = new UpdateAppUtil();
        }
        return updateAppUtil;
    }

    public AppDownloadManager getmDownloadManager() {
        return mDownloadManager;
    }

    /**
     * new Handler(callback) binds to the Looper of the thread making the first getInstance call
     * and throws if that thread has none.
     */
    private UpdateAppUtil() {
        try {
            initHandler();
        } catch (Exception e) {
        }
    }

    private void initHandler() throws Exception {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        DownLoadInfo downLoadInfo = (DownLoadInfo) message.obj;
                        //==========判断是否点了取消============
                        String noupapp_version = String.valueOf(SharedPreferencesUtils.get(context, "NOUPAPP", ""));
                        // The dialog is suppressed only when all three conditions hold. If NOUPAPP
                        // holds version X, the server returns X with is_force 0 and the check is
                        // not forced, nothing appears; is_force 1, a forced check or a different
                        // version shows the dialog.
                        if (noupapp_version.equals(downLoadInfo.getVersion()) && !isForceCheck && downLoadInfo.getIs_force() == 0) {

                        } else {
                            //==========弹出对话框============
                            showUpdateDialog(downLoadInfo);
                        }
                        break;
                    case 201:
                        Toast toast = Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;

                }
                return false;
            }
        });

    }

    private void showUpdateDialog(final DownLoadInfo downLoadInfo) {
        updateAppDialog = new UpdateAppDialog(context, R.style.dialog, downLoadInfo.getUpdate_logs(), downLoadInfo.getIs_force(), new UpdateAppDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // download_type 2 hands the URL to whatever app handles ACTION_VIEW, and
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from any context. Every other
                    // type downloads inside the app.
                    if (downLoadInfo.download_type == 2) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downLoadInfo.getDownload_url());
                        intent.setData(content_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // The global flag is raised and the download started before the dialog
                        // switches to its loading state.
                        AppApplication.isUpdatingApp = true;
                        downApp(dialog, downLoadInfo);
                        ((UpdateAppDialog) dialog).setText("下载中,请稍后...");
                        dialog.dismiss();
                        updateAppDialog.setLoading();

                    }
                } else {
                    // Declining stores this version so that later unforced checks skip it, unless
                    // the server marks it mandatory.
                    if (null != downLoadInfo.getVersion()) {
                        SharedPreferencesUtils.put(context, "NOUPAPP", downLoadInfo.getVersion());
                    }

                }

            }
        });
        updateAppDialog.show();
    }

    /**
     * Does nothing until showUpdateDialog has created a dialog.
     */
    public void setText(String state) {
        if (null != updateAppDialog) {
            updateAppDialog.setText(state);
        }

    }

    private void downApp(final Dialog dialog, final DownLoadInfo downLoadInfo) {
        String title = AppUtils.getAppName(context);
        String desc = "版本更新";
        // Progress may arrive off the main thread, so it is posted through the handler; the float
        // is truncated, so 57.8 shows as 57.
        mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(final float progress) {
                Log.i(TAG, "当前下载进度" + progress);
                if (dialog instanceof UpdateAppDialog) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((UpdateAppDialog) dialog).setProgress((int) progress);
                        }
                    });

                }
            }
        });
        mDownloadManager.downloadApk(downLoadInfo.getDownload_url(), title, desc);
    }

    public void updateApp(final boolean isForceCheck, final Handler hdler) {
        this.isForceCheck = isForceCheck;
        String app_ver = AppUtils.getVerName(context);
        ConfigService.getInstance(context).updateApp(app_ver, new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // The code is compared as text via String.valueOf. The data map is re-serialized
                // to JSON and parsed into DownLoadInfo; parse errors are swallowed, and no message
                // is sent.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    String json = new Gson().toJson(msg.get("data"));
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            Type type = new TypeToken<DownLoadInfo>() {
                            }.getType();
                            DownLoadInfo downLoadInfo = new Gson().fromJson(json, type);
                            //=======发送消息
                            Message message = new Message();
                            message.what = 0;
                            message.obj = downLoadInfo;
                            // A caller's handler takes precedence and receives every outcome, so
                            // the caller decides how to present it.
                            if (null == hdler) {
                                handler.sendMessage(message);
                            } else {
                                hdler.sendMessage(message);
                            }

                        } catch (Exception e) {
                        }
                    }
                } else if ("201".equals(String.valueOf(msg.get("code")))) {
                    // With no caller handler, a 201 reply shows the toast only on forced checks,
                    // so background checks stay silent.
                    if (null == hdler) {
                        if (isForceCheck) {
                            handler.sendEmptyMessage(201);
                        }
                    } else {
                        hdler.sendEmptyMessage(201);
                    }

                }

            }

            // A failed request sends no message, so neither handler is notified.
            @Override
            public void fail(HashMap map) {

            }
        });
    }

    /**
     * Gson fills the fields by matching JSON keys to field names. download_type chooses between
     * the external viewer (2) and the in-app download, and is_force 0 lets a declined version stay
     * hidden.
     */
    class DownLoadInfo implements Serializable {
        private String version = "";
        private int device_type = 1;
        private int download_type;
        private String download_url;
        private int is_force;
        private String update_log;
        private ArrayList<String> update_logs;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getDevice_type() {
            return device_type;
        }

        public void setDevice_type(int device_type) {
            this.device_type = device_type;
        }

        public int getDownload_type() {
            return download_type;
        }

        public void setDownload_type(int download_type) {
            this.download_type = download_type;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public int getIs_force() {
            return is_force;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public String getUpdate_log() {
            return update_log;
        }

        public void setUpdate_log(String update_log) {
            this.update_log = update_log;
        }

        public ArrayList<String> getUpdate_logs() {
            return update_logs;
        }

        public void setUpdate_logs(ArrayList<String> update_logs) {
            this.update_logs = update_logs;
        }
    }
}
