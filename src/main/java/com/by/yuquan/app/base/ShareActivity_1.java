/*
 * Shows a dimmed share sheet pinned to the bottom of the screen for the ShareMessage passed in the
 * "obj" extra. It copies the message title to the clipboard, then lets the user send the images to
 * the wx, pyq, qq or qqkongjian targets, or download them all. Each click starts a ShareManager
 * share, a ShareUtils share or a background download, and every result comes back as a message to
 * the single Handler. That handler dismisses the loading dialog and records the outcome in
 * DailyGoodsContentAdapter.ISSHAREOK. After a successful share, the id in
 * DailyGoodsContentAdapter.SHARE_OBJ is reported to MateridlService. A visible loading dialog
 * doubles as the busy flag that stops a second share from starting.
 */
package com.by.yuquan.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.DailyGoodsContentAdapter;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.dialog.SharePyqDialog;
import com.by.yuquan.app.service.MateridlService;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareActivity_1 extends Activity implements View.OnClickListener {
    private LinearLayout wx_layout, pyq_layout, qq_layout, qqkongjian_layout, bctp_layout;
    private ImageView bctp_img;
    private TextView bctp_txt;
    private LinearLayout confirm;
    private ClipboardManager myClipboard;
    /**
     * Read once from the intent in onCreate and may be null if the extra is absent; the wx click
     * checks for null, the other targets read it directly.
     */
    private ShareMessage shareMessage;
    /**
     * Serves as both the progress indicator and the busy flag: share and the pyq branch refuse to
     * start while it is showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Receives every asynchronous outcome: -1 means a share failed, 1 means a share succeeded, and
     * 0 means the sharePyq download finished.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity_1_layout);
        // The window is stretched to full width, sized to its content and aligned to the bottom,
        // so the activity looks like a bottom sheet over the dimmed previous screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f; // 灰度参数范围 0~1 值越大，背景越暗
        getWindow().setAttributes(params);
        shareMessage = (ShareMessage) getIntent().getSerializableExtra("obj");
        loadingDialog = new LoadingDialog(this, R.style.common_dialog);
        // The handler is built before initView attaches the click listeners, so every callback
        // that posts to it finds it already set.
        try {
            initHandler();
        } catch (Exception e) {
        }
        initView();
    }

    private void initHandler() throws Exception {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case -1:
                        DailyGoodsContentAdapter.ISSHAREOK = false;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 0:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Showing a dialog for an activity that is finishing throws a window token
                        // error, so the pyq dialog is skipped once the user has closed the sheet.
                        if (isFinishing()) {
                            break;
                        }
                        SharePyqDialog sharePyqDialog = new SharePyqDialog(ShareActivity_1.this, R.style.dialog, new SharePyqDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, boolean isCheckBox1, boolean isCheckBox2) {
                                ShareUtils.getInstance(ShareActivity_1.this).openWeixin();
                                DailyGoodsContentAdapter.ISSHAREOK = true;
                                shareCallService();
                            }
                        });
                        sharePyqDialog.show();
                        break;
                    case 1:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        shareCallService();
                        DailyGoodsContentAdapter.ISSHAREOK = true;
                        break;
                    default:
                        break;
                }
                // Returning false makes Handler fall through to its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        wx_layout = findViewById(R.id.wx_layout);
        pyq_layout = findViewById(R.id.pyq_layout);
        qq_layout = findViewById(R.id.qq_layout);
        qqkongjian_layout = findViewById(R.id.qqkongjian_layout);
        bctp_layout = findViewById(R.id.bctp_layout);
        wx_layout.setOnClickListener(this);
        pyq_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);
        qqkongjian_layout.setOnClickListener(this);
        bctp_layout.setOnClickListener(this);
        bctp_img = findViewById(R.id.bctp_img);
        bctp_txt = findViewById(R.id.bctp_txt);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label depends on the image count: three images show the batch-save text and pl icon,
        // while one image, no images or a null message show the single-save text.
        if (shareMessage != null && shareMessage.getImages().size() > 1) {
            bctp_txt.setText("批量存图");
            bctp_img.setBackgroundResource(R.mipmap.pl_baocun_icon);
        } else {
            bctp_txt.setText("保存图片");
            bctp_img.setBackgroundResource(R.mipmap.baocun_icon);
        }
        // The title is copied to the clipboard as soon as the sheet opens, so it can be pasted
        // into whichever app the user shares to.
        ClipData myClip = ClipData.newPlainText("text", shareMessage.getTitle());
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Reports a completed share by the id in SHARE_OBJ; the outcome is only logged. String.valueOf
     * turns a missing id into the text "null", which is why that text is rejected with the empty
     * check. For example, a SHARE_OBJ without an "id" key sends no request.
     */
    private void shareCallService() {
        String id = "";
        if (DailyGoodsContentAdapter.SHARE_OBJ != null) {
            id = String.valueOf(DailyGoodsContentAdapter.SHARE_OBJ.get("id"));
        }
        if (!TextUtils.isEmpty(id) && !"null".equals(id)) {
            MateridlService.getInstance(this).shareMaterialAddNum(id, new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    Log.i("share_back", "-------success--------" + msg.get("code"));
                }
                @Override
                public void fail(HashMap map) {
                    Log.i("share_back", "-------fail--------");
                }
            });
        }
    }
    /**
     * kongjian is passed through to ShareManager unchanged: the wx and qq clicks pass 0 and the
     * qqkongjian click passes 1, and weixin names the target ("wchat", "qq", "qq_zone"). Results
     * go through the handler, so the dialog is dismissed and the flag set on the main thread.
     */
    private void share(int kongjian, String summary, ArrayList images, String weixin) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
        ShareManager manager = new ShareManager(this);
        manager.setShareImage(kongjian, images, summary, weixin, new ShareManager.ShareLister() {
            @Override
            public void success() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void fail() {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Clicks are debounced to one per second across all targets. With taps at 0, 600 and 1200
        // ms, only 0 and 1200 are handled; the ignored tap does not move mLastClickTime.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - mLastClickTime) > 1000) {
            mLastClickTime = nowTime;
            switch (v.getId()) {
                case R.id.wx_layout:
                    if (null != shareMessage) {
                        Toast toast = Toast.makeText(ShareActivity_1.this, "加载中,请稍后", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        share(0, shareMessage.getTitle(), shareMessage.getImages(), "wchat");
                    }


                    break;
                case R.id.pyq_layout:
                    // Only a single image is shared directly, with type 1 through ShareUtils. For
                    // more than one image, the user is told to save the images locally and share
                    // them from there.
                    if (shareMessage.getImages().size() == 1) {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            break;
                        }
                        loadingDialog.show();
                        ShareUtils.getInstance(ShareActivity_1.this).shareImageToWx(shareMessage.getImages().get(0), shareMessage.getTitle(), shareMessage.getDesc(), 1, new ShareManager.ShareLister() {
                            @Override
                            public void success() {
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void fail() {
                                handler.sendEmptyMessage(-1);
                            }
                        });
                    } else {
                        Toast toast = Toast.makeText(ShareActivity_1.this, "多图朋友圈分享请保存本地，进行分享", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }


                    break;
                case R.id.qq_layout:
                    Toast toast = Toast.makeText(ShareActivity_1.this, "加载中,请稍后", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    share(0, shareMessage.getTitle(), shareMessage.getImages(), "qq");

                    break;
                case R.id.qqkongjian_layout:
                    Toast toast2 = Toast.makeText(ShareActivity_1.this, "加载中,请稍后", Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                    share(1, shareMessage.getTitle(), shareMessage.getImages(), "qq_zone");
                    break;
                case R.id.bctp_layout:
                    // The dialog is shown without the busy check; sharePyq dismisses it on its
                    // empty-data paths, and handler case 0 dismisses it once the download
                    // finishes.
                    loadingDialog.show();
                    sharePyq();
                    break;
            }
        }

    }

    /*
     * 朋友圈分享
     * */
    private void sharePyq() {
        final ArrayList<String> images = shareMessage.getImages();

        // Only the first URL is checked for emptiness; later empty or failing URLs are counted as
        // failures by the download loop.
        if (null != images && images.size() > 0) {
            String url = images.get(0);
            if (TextUtils.isEmpty(url)) {
                loadingDialog.dismiss();
                Toast toast2 = Toast.makeText(ShareActivity_1.this, "未获取图片数据,请刷新重试...", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
            } else {
                final ArrayList<Uri> imgUri = new ArrayList<Uri>();
                Toast toast2 = Toast.makeText(ShareActivity_1.this, "开始下载...", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                // Downloads run off the main thread because saveImageToSdCard fetches and writes
                // each file. imgUri is filled only by this thread and is handed over inside the
                // message.
                new Thread() {
                    @Override
                    public void run() {
                        int saved = 0;
                        int failed = 0;
                        // Each image is saved in order, and a null path counts as a failure. For
                        // example, three URLs with one failure give arg1 = 2, arg2 = 1 and two
                        // Uris in obj.
                        for (int i = 0; i < images.size(); i++) {
                            String path = Tools.saveImageToSdCard(ShareActivity_1.this, String.valueOf(images.get(i)), "");
                            File file = path == null ? null : new File(path);
                            if (file != null) {
                                Uri uri = Uri.fromFile(file);
                                imgUri.add(uri);
                                saved = saved + 1;
                            } else {
                                failed = failed + 1;
                            }
                        }

                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = saved;
                        message.arg2 = failed;
                        message.obj = imgUri;
                        handler.sendMessage(message);

                        super.run();
                    }
                }.start();
            }
        } else {
            loadingDialog.dismiss();
            Toast toast2 = Toast.makeText(ShareActivity_1.this, "未获取图片数据,请刷新重试...", Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }

    }
}
