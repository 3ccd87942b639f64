/*
 * Shows an invitation web page that can share, copy and save invite images through a JavaScript
 * bridge object. onCreate prepares the loading dialog, a Handler on the main thread and the stored
 * user profile, whose invite_code the bridge methods read, and finishes the activity if parsing
 * throws. Bridge methods build image addresses with getImageUrl, then start a share or a
 * background save, and report back through Handler messages: 1 and 2 show confirmation toasts and
 * 3 dismisses the loading dialog. showBottomShareDialog offers the same channels for a plain link
 * through a popup at the bottom of the screen.
 */
package com.by.yuquan.app.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.shareQQ.QQShareUtils;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.app.webview.base1.BaseWebViewActivity1;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description:拉新
 */

public class LaxinActivity_zhisheng extends BaseWebViewActivity1 implements IUiListener {
    private static final String TAG = "LaxinActivity_zhisheng";

    private LinearLayout topbar_layout;
    /**
     * Set to this activity in onCreate; the Handler's toasts and the share helpers use it.
     */
    private Context context;

    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate without an explicit Looper, so it is bound to the main thread. Posts
     * from the save thread and from share callbacks therefore run on the UI thread.
     */
    private Handler mHandler;
    private RelativeLayout rlParent;
    private ClipboardManager myClipboard;
    /**
     * Parsed user profile. It stays null when the stored text is empty, because Gson returns null
     * for empty input.
     */
    private JsonObject USERINFO = null;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initHandler();
        } catch (Exception e) {
        }
        context = this;
        loadingDialog = new LoadingDialog(context, R.style.common_dialog);
        rlParent = findViewById(R.id.rl_parent);
        topbar_layout = findViewById(R.id.topbar_layout);

        // A height of zero leaves the spacer as the layout defines it; otherwise it takes exactly
        // the status bar height and becomes visible.
        int barHeight = getStateBarHeight();
        if (barHeight != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            topbar_layout.setLayoutParams(layoutParams);
            topbar_layout.setVisibility(View.VISIBLE);
        }


        // The profile is stored as JSON text under USERINFO, with an empty string as the default.
        String json = String.valueOf(SharedPreferencesUtils.get(this, "USERINFO", ""));

        try {
            USERINFO = new Gson().fromJson(json, JsonObject.class);

        } catch (Exception e) {
            finish();
        }

    }

    private void initHandler() throws Exception {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Code 1 confirms a copied link, code 2 a saved image, and code 3 dismisses the
                // loading dialog after a share succeeds or fails. Returning false lets the
                // Handler's own empty handleMessage run as well, which has no further effect.
                switch (msg.what) {
                    case 1:
                        Toast toast = Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    case 2:
                        Toast toast1 = Toast.makeText(context, "图片下载成功", Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        break;
                    case 3:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                }
                return false;
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public BaseObject getObjcet1() {
        return new MyWebViewBaseObject(this);
    }

    @Override
    public BaseObject getObjcet() {
        return new MyWebViewBaseObject(this);
    }

    @Override
    public void success() {


    }

    @Override
    public int initInflater() {
        return R.layout.basewebviewa_zhisheng_layout;
    }

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, so dialog dismissal
     * and the confirmation toasts go through mHandler.
     */
    class MyWebViewBaseObject extends BaseObject {
        public MyWebViewBaseObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void inviteShare(final Object params, CompletionHandler<String> hd) {
            try {
                // The type value picks the channel. Types 1 and 2 share the invite image through
                // shareImageToWx with arguments 0 and 1, type 3 shares it through ShareManager as
                // qq, and type 4 copies content as text. Any other value does nothing.
                int type = ((JSONObject) params).getInt("type");
                // Text of a JsonElement keeps its JSON quotes, so they are stripped: the element
                // "AB12" becomes AB12. A missing key gives the text null.
                String invite_code = String.valueOf(USERINFO.get("invite_code")).replace("\"", "");
                Log.i(TAG, ((JSONObject) params).toString());
                switch (type) {
                    case 1:
                        String url = getImageUrl(((JSONObject) params).getString("url"), invite_code);
                        ShareUtils.getInstance(LaxinActivity_zhisheng.this.context).shareImageToWx(url, "", "", 0, new ShareManager.ShareLister() {
                            @Override
                            public void success() {
                                mHandler.sendEmptyMessage(3);
                            }

                            @Override
                            public void fail() {
                                mHandler.sendEmptyMessage(3);
                            }
                        });

                        break;
                    case 2:
                        String url1 = getImageUrl(((JSONObject) params).getString("url"), invite_code);
                        ShareUtils.getInstance(LaxinActivity_zhisheng.this.context).shareImageToWx(url1, "", "", 1, new ShareManager.ShareLister() {
                            @Override
                            public void success() {
                                mHandler.sendEmptyMessage(3);
                            }

                            @Override
                            public void fail() {
                                mHandler.sendEmptyMessage(3);
                            }
                        });

                        break;
                    case 3:
                        String url2 = getImageUrl(((JSONObject) params).getString("url"), invite_code);
                        Toast toast = Toast.makeText(LaxinActivity_zhisheng.this, "请稍后", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ArrayList iamges = new ArrayList<>();
                        iamges.add(url2);
                        // Passes 0 and an empty title; share shows the loading dialog, and message
                        // 3 later dismisses it.
                        share(0, "", iamges, "qq");
                        break;
                    case 4:
                        String content = ((JSONObject) params).getString("content");

                        Toast toast1 = Toast.makeText(LaxinActivity_zhisheng.this, "复制链接到剪切板", Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        // One toast appears immediately, and message 1 shows a second confirmation
                        // toast through the Handler.
                        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", content);
                        myClipboard.setPrimaryClip(clip);

                        mHandler.sendEmptyMessage(1);


                        break;


                }


            } catch (Exception e) {
                // Any exception from reading params, from USERINFO or from a share call made here
                // is shown as its message in a toast.
                Toast.makeText(LaxinActivity_zhisheng.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

        @JavascriptInterface
        public void saveMediaToAlbum(final Object params) {
            try {
                String invite_code = String.valueOf(USERINFO.get("invite_code")).replace("\"", "");
                String item = ((JSONObject) params).getString("url");

                final String url = getImageUrl(item, invite_code);
                // The save runs on a new thread. Only a non-null result from saveImageToSdCard
                // posts message 2, so a failed save shows nothing.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        if (Tools.saveImageToSdCard(LaxinActivity_zhisheng.this.context, url, "") != null) {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }.start();

            } catch (Exception e) {
                // This catch covers only the work done before the thread starts, such as reading
                // url or invite_code.
                Toast.makeText(LaxinActivity_zhisheng.this.context, "图片下载失败", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Results reported through the QQ listener callbacks are ignored.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Runs on the Handler's thread. A share starts only while no loading dialog is showing, so a
     * second request during one in progress is dropped. Both outcomes dismiss the dialog through
     * message 3.
     */
    private void share(int wexinType, String title, ArrayList iamges, String type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog.show();
                    ShareManager shareManager = new ShareManager(LaxinActivity_zhisheng.this);
                    shareManager.setShareImage(wexinType, iamges, title, type, new ShareManager.ShareLister() {
                        @Override
                        public void success() {
                            mHandler.sendEmptyMessage(3);
                        }

                        @Override
                        public void fail() {
                            mHandler.sendEmptyMessage(3);
                        }
                    });
                }

            }
        });
    }

    /**
     * 显示底部分享弹窗
     */
    public void showBottomShareDialog(Object params) {

        // Inflated without a parent, so the PopupWindow below fixes its size: full screen width,
        // 250 pixels tall, and focusable.
        View view = getLayoutInflater().inflate(R.layout.share_popupwindow_layout, null);

        initPopuWindow(view, params);

        final PopupWindow popo = new PopupWindow(view, ScreenTools.instance(context).getScreenWidth(), 250, true);
        // The non-null background, together with setOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        popo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popo.setOutsideTouchable(true);
        popo.setTouchable(true);
        popo.setAnimationStyle(R.style.style_pop_animation);
        popo.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 初始化popu窗口的分享按钮
     */

    private void initPopuWindow(View view, Object params) {
        // The url is read before any listener is attached. Params without url therefore leave
        // every button with no listener, and the exception is swallowed.
        try {
            String url = ((JSONObject) params).getString("url");
            int type = ((JSONObject) params).getInt("type");
            LinearLayout ll_wx_share = view.findViewById(R.id.ll_wx_share);
            LinearLayout ll_pyq_share = view.findViewById(R.id.ll_pyq_share);
            LinearLayout ll_qq_share = view.findViewById(R.id.ll_qq_share);
            LinearLayout ll_qqZone_share = view.findViewById(R.id.ll_qqZone_share);
            LinearLayout ll_bctp_share = view.findViewById(R.id.ll_bctp_share);

            ll_wx_share.setOnClickListener(v -> {
                Toast toast1 = Toast.makeText(context, "微信", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                // url fills both the first and the fourth argument; the wx button passes 0 and the
                // pyq button passes 1.
                ShareUtils.getInstance(context).shareUrlToWx(url, "", "", url, 0, new ShareManager.ShareLister() {
                    @Override
                    public void success() {
                        mHandler.sendEmptyMessage(3);
                    }

                    @Override
                    public void fail() {
                        mHandler.sendEmptyMessage(3);
                    }
                });
            });
            ll_pyq_share.setOnClickListener(v -> {
                Toast toast1 = Toast.makeText(context, "朋友圈", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                ShareUtils.getInstance(context).shareUrlToWx(url, "", "", url, 1, new ShareManager.ShareLister() {
                    @Override
                    public void success() {
                        mHandler.sendEmptyMessage(3);
                    }

                    @Override
                    public void fail() {
                        mHandler.sendEmptyMessage(3);
                    }
                });
            });
            ll_qq_share.setOnClickListener(v -> {

                Toast toast1 = Toast.makeText(context, "qq", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                // mHandler is passed to QQShareUtils along with url; the title and other text
                // arguments are empty.
                QQShareUtils.getInstance(context).shareToQQ(mHandler, "", "", url, "", "", null);

            });
            ll_qqZone_share.setOnClickListener(v -> {

                Toast toast1 = Toast.makeText(context, "qq空间", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            });
            // Copies the bare link to the clipboard and then confirms it through message 1.
            ll_bctp_share.setOnClickListener(v -> {
                Toast toast1 = Toast.makeText(context, "复制链接到剪切板", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", url);
                myClipboard.setPrimaryClip(clip);
                mHandler.sendEmptyMessage(1);
            });

        } catch (Exception e) {

        }


    }


    /**
     * Back action for the page: it steps back through the WebView history while there is any and
     * closes the activity only from the first page. It does nothing when webView is null.
     */
    class MyOnclcikLister implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            if (webView != null) {
                if (!webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        }

    }


    private String getImageUrl(String item, String invite_code) {
        // Builds the address by plain concatenation with no URL encoding. With item poster1, a
        // stored USERID of 42 and code AB12 it yields BASEURL + PROJECTROOT +
        // /amoy/user/invite?tpl=poster1&uid=42&invite_code=AB12. A missing USERID gives an empty
        // uid.
        return Url.getInstance().BASEURL + Url.getInstance().PROJECTROOT + "/amoy/user/invite?tpl=" + item + "&uid=" + SharedPreferencesUtils.get(this, "USERID", "") + "&invite_code=" + invite_code;
    }


}
