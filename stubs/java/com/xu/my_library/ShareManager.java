/*
 * Stand-in for the multi-image share helper of an outside library that is not served here (it
 * shared straight into WeChat, QQ or QQ Zone through their SDKs). This one downloads the images
 * and hands them to Android's own share sheet.
 */
package com.xu.my_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class ShareManager {
    private final Context context;

    public interface ShareLister {
        void success();

        void fail();
    }

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * Fetches the images on a worker, then opens the share sheet for the target ("wchat", "qq" or
     * "qq_zone") with the title as text; success() once it is open, fail() when no image could be
     * fetched. scene is the SDKs' friend (0) or moments/zone (1) choice, which the sheet lacks.
     */
    public void setShareImage(int scene, final ArrayList images, final String title, final String target,
                              final ShareLister lister) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Uri> uris = new ArrayList<>();
                if (images != null) {
                    for (Object image : images) {
                        String path = Tools.saveImageToSdCard(context, String.valueOf(image), "");
                        if (path != null) {
                            uris.add(uri(new File(path)));
                        }
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uris.isEmpty()) {
                            lister.fail();
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        send.setType("image/*");
                        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        send.putExtra(Intent.EXTRA_TEXT, title);
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(send, "qq".equals(target) ? "分享到QQ"
                                : "qq_zone".equals(target) ? "分享到QQ空间" : "分享到微信");
                        if (!(context instanceof Activity)) {
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(chooser);
                        lister.success();
                    }
                });
            }
        }.start();
    }

    private Uri uri(File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
