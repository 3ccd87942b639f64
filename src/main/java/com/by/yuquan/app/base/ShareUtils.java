/*
 * Stand-in for the WeChat SDK, which is not available here: WeChat is looked for by its package,
 * and shares go through Android's own share sheet instead of the SDK.
 */
package com.by.yuquan.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

import java.io.File;

public class ShareUtils {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /**
     * One instance is shared by all callers; getInstance swaps in the caller's context on every
     * call, so later calls use whichever context came last.
     */
    private static ShareUtils shareUtils;
    private Context context;
    /**
     * Bound to the main looper, so share intents and listener callbacks run on the UI thread even
     * when the download ran on a worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ShareUtils getInstance(Context context) {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        shareUtils.context = context;
        return shareUtils;
    }

    public boolean isWeiXinAppInstall() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // becomes false.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWeixin() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
        // A null launch intent means the app cannot be started; the user is told and nothing
        // opens.
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        open(context, intent);
    }

    /**
     * Downloads the image on a worker and shares it (scene 0 a friend, 1 the moments); fail()
     * when it could not be fetched.
     */
    public void shareImageToWx(final String imgUrl, final String title, String desc, final int scene,
                               final ShareManager.ShareLister lister) {
        // The context is copied at call time, so a getInstance call from another screen during the
        // download does not change where this share opens.
        final Context context = this.context;
        new Thread() {
            @Override
            public void run() {
                final String path = Tools.saveImageToSdCard(context, imgUrl, "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null path from saveImageToSdCard means the download failed; only
                        // fail() is called and no chooser opens.
                        if (path == null) {
                            lister.fail();
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("image/*");
                        send.putExtra(Intent.EXTRA_STREAM, uri(context, new File(path)));
                        if (!TextUtils.isEmpty(title)) {
                            send.putExtra(Intent.EXTRA_TEXT, title);
                        }
                        // This flag gives the receiving app read access to the content Uri.
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Scene 1 picks the moments title and any other scene the friend title;
                        // the chooser itself is Android's.
                        open(context, Intent.createChooser(send, scene == 1 ? "分享到朋友圈" : "分享给微信好友"));
                        // success() means the chooser was opened, not that the user finished
                        // sharing.
                        lister.success();
                    }
                });
            }
        }.start();
    }

    /**
     * Shares the link as text, after its title and description.
     */
    public void shareUrlToWx(final String url, final String title, final String desc, String thumb, final int scene,
                             final ShareManager.ShareLister lister) {
        final Context context = this.context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                // Non-empty parts are joined with newlines and empty ones skipped, e.g. title
                // "Deal", an empty desc and url "u" give "Deal\nu".
                for (String part : new String[]{title, desc, url}) {
                    if (!TextUtils.isEmpty(part)) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
                open(context, Intent.createChooser(send, scene == 1 ? "分享到朋友圈" : "分享给微信好友"));
                lister.success();
            }
        });
    }

    private static void open(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Uri uri(Context context, File file) {
        try {
            // The authority is the package name plus ".fileprovider"; if getUriForFile throws,
            // e.g. because no provider is declared for that authority or the path lies outside its
            // roots, a plain file Uri is returned instead.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
