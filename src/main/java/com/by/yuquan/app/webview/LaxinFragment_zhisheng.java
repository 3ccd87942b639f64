/*
 * Runs a web page that can ask native code to share, copy or save invite material. Page script
 * calls the bridge object `MyWebViewBaseObject` with a `JSONObject`. It picks an action from the
 * object's "type". For images it builds an invite URL from the page's template, the stored USERID
 * and the invite_code in the cached USERINFO. Share callbacks and the download thread never touch
 * views directly: they post `what` codes to `mHandler`, which shows toasts or dismisses the
 * loading dialog. `onViewCreated` must run before any bridge call, because it creates `mHandler`,
 * `context`, `loadingDialog` and `USERINFO`.
 */
package com.by.yuquan.app.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.shareQQ.QQShareUtils;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.app.webview.base1.BaseWebViewFragment1;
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

public class LaxinFragment_zhisheng extends BaseWebViewFragment1 implements IUiListener {

    private static final String TAG = "LaxinActivity_zhisheng";

    /**
     * Built in initHandler without a Looper argument, so it binds to the thread running
     * onViewCreated. That lets the saveMediaToAlbum worker thread and share callbacks reach UI
     * code through it.
     */
    private Handler mHandler;


    private LinearLayout topbar_layout;
    private Context context;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    private RelativeLayout rlParent;
    /**
     * Stays null until onViewCreated parses it. Every bridge method reads invite_code from it
     * inside a try block, so a null here ends in that block's catch.
     */
    private JsonObject USERINFO = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHandler();
        context = getContext();
        loadingDialog = new LoadingDialog(getContext(), R.style.common_dialog);
        rlParent = mView.findViewById(R.id.rl_parent);
        topbar_layout = mView.findViewById(R.id.topbar_layout);
        // The host activity must be a BaseActivity. A zero status-bar height leaves the top bar as
        // laid out. Any other height turns the bar into a visible spacer of exactly that height.
        int st_height = ((BaseActivity) getActivity()).getStateBarHeight();
        if (st_height != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, st_height);
            topbar_layout.setLayoutParams(layoutParams);
            topbar_layout.setVisibility(View.VISIBLE);
        }

        // A missing preference falls back to the default "". If the stored text is malformed JSON,
        // Gson throws and the catch closes the host activity instead of leaving the fragment
        // running.
        String userinfoStr = String.valueOf(SharedPreferencesUtils.get(getContext(), "USERINFO", ""));
        try {
            USERINFO = new Gson().fromJson(userinfoStr, JsonObject.class);
        } catch (Exception e) {
            getActivity().finish();
        }
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Code 1 confirms a clipboard copy, 2 confirms a saved image, and 3 dismisses the
                // loading dialog. Other codes are ignored. Returning false lets the Handler's own
                // handleMessage run as well.
                switch (msg.what) {
                    case 1:
                        Toast toast1 = Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        break;
                    case 2: {
                        Toast toast2 = Toast.makeText(context, "图片下载成功", Toast.LENGTH_SHORT);
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                    }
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
    public BaseObject getObjcet1() {
        return new MyWebViewBaseObject(getContext());
    }

    @Override
    public BaseObject getObjcet() {
        return new MyWebViewBaseObject(getContext());
    }

    @Override
    public void success() {

    }

    @Override
    public int initInflater() {
        return R.layout.basewebviewa_zhisheng_layout;
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Shows the loading dialog, then asks ShareManager to share the image list. Success and
     * failure both post 3, so the dialog is dismissed either way. The isShowing check skips a
     * second request while one is still in progress. For example, inviteShare type 3 calls
     * share(0, "", [url], "qq").
     */
    private void share(int wexinType, String title, ArrayList images, String type) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog.show();
            ShareManager shareManager = new ShareManager(getContext());

            shareManager.setShareImage(wexinType, images, title, type, new ShareManager.ShareLister() {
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

    /**
     * Inflates the share panel and wires its buttons before showing it. The popup is screen-wide,
     * 250 pixels tall and focusable, anchored to the bottom of rlParent. The transparent
     * background together with outside-touchable lets a tap outside close it.
     */
    public void showBottomShareDialog(Object parms) {
        View view = getLayoutInflater().inflate(R.layout.share_popupwindow_layout, null);
        initPopuWindow(view, parms);
        PopupWindow popo = new PopupWindow(view, ScreenTools.instance(context).getScreenWidth(), 250, true);
        popo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popo.setOutsideTouchable(true);
        popo.setTouchable(true);
        popo.setAnimationStyle(R.style.style_pop_animation);

        popo.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
    }

    private void initPopuWindow(View view, Object parms) {

        try {
            // parms must be a JSONObject holding "url" and "type". If either is missing or of the
            // wrong type, this throws before any listener is set, and the empty catch leaves every
            // button inert.
            String url = ((JSONObject) parms).getString("url");
            int type = ((JSONObject) parms).getInt("type");

            LinearLayout ll_wx_share = view.findViewById(R.id.ll_wx_share);
            LinearLayout ll_pyq_share = view.findViewById(R.id.ll_pyq_share);
            LinearLayout ll_qq_share = view.findViewById(R.id.ll_qq_share);
            LinearLayout ll_qqZone_share = view.findViewById(R.id.ll_qqZone_share);
            LinearLayout ll_bctp_share = view.findViewById(R.id.ll_bctp_share);
            // Differs from the next listener only in the int target passed to shareUrlToWx, 0 here
            // and 1 there. Both post 3 when finished.
            ll_wx_share.setOnClickListener(v -> {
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
                    }
            );
            ll_pyq_share.setOnClickListener(v ->
                    ShareUtils.getInstance(context).shareUrlToWx(url, "", "", url, 1, new ShareManager.ShareLister() {
                        @Override
                        public void success() {
                            mHandler.sendEmptyMessage(3);
                        }

                        @Override
                        public void fail() {
                            mHandler.sendEmptyMessage(3);

                        }
                    }));
            // The share call receives mHandler, so it can post messages into the same switch as
            // the rest of this fragment.
            ll_qq_share.setOnClickListener(v ->
                    QQShareUtils.getInstance(context).shareToQQ(mHandler,"",
                            "",
                            url,
                            "", "", null));
            ll_qqZone_share.setOnClickListener(v -> {
                Toast toast1 = Toast.makeText(context, "qq空间", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            });
            ll_bctp_share.setOnClickListener(v -> {
                Toast toast1 = Toast.makeText(context, "复制链接到剪切板", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();

                // Copies the url as plain text labelled "text", then posts 1, so a confirmation
                // toast follows the one shown above.
                myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", url);
                myClipboard.setPrimaryClip(clip);
                mHandler.sendEmptyMessage(1);


            });
        } catch (Exception e) {
        }
    }

    /**
     * Joins BASEURL, PROJECTROOT and the invite path with plain string concatenation. For example,
     * item "a1", stored USERID 42 and code "XY" give
     * ".../amoy/user/invite?tpl=a1&uid=42&invite_code=XY". With no stored USERID the uid part
     * becomes "&uid=&invite_code=".
     */
    private String getImageUrl(String item, String invite_code) {
        return Url.getInstance().BASEURL + Url.getInstance().PROJECTROOT +
                "/amoy/user/invite?tpl=" + item + "&uid=" + SharedPreferencesUtils.get(getContext(), "USERID", "") + "&invite_code="
                + invite_code;
    }

    /**
     * Back-button handling: when the web view has no history left it finishes the host activity;
     * otherwise it goes back one page.
     */
    class MyOnclcikLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (webView != null && !webView.canGoBack()) {
                getActivity().finish();
            } else {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            }
        }
    }

    /**
     * JavaScript bridge handed to the base fragment by both getObjcet and getObjcet1. Its
     * constructor passes "0" to setIsShowBack.
     */
    class MyWebViewBaseObject extends BaseObject {

        public MyWebViewBaseObject(Context context) {
            super(context);
            setIsShowBack("0");
        }

        /**
         * The "type" key selects the action. Types 1 and 2 build the invite image URL and share it
         * through shareImageToWx with target 0 or 1. Type 3 shares the same URL through share()
         * with "qq". Type 4 copies "content" to the clipboard. Any other type does nothing. Any
         * exception shows its message as a toast.
         */
        @JavascriptInterface
        public void inviteShare(Object parms, CompletionHandler<String> handler) {
            try {
                int type = ((JSONObject) parms).getInt("type");


                // Gson's JsonElement string form keeps the JSON quotes, so they are stripped here.
                // For example, "\"AB12\"" becomes AB12.
                String invite_code = String.valueOf(USERINFO.get("invite_code")).replace("\"", "");

                Log.i(TAG, parms.toString());
                switch (type) {
                    case 1: {
                        String item = ((JSONObject) parms).getString("url");
                        String url = getImageUrl(item, invite_code);

                        ShareUtils.getInstance(LaxinFragment_zhisheng.this.context).shareImageToWx(url, "", "", 0, new ShareManager.ShareLister() {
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
                    // Only type 1 posts 3 from its callbacks. Type 2 below leaves its callbacks
                    // empty.
                    break;
                    case 2: {
                        String item = ((JSONObject) parms).getString("url");
                        String url = getImageUrl(item, invite_code);
                        ShareUtils.getInstance(LaxinFragment_zhisheng.this.context).shareImageToWx(url, "", "", 1, new ShareManager.ShareLister() {
                            @Override
                            public void success() {
                            }

                            @Override
                            public void fail() {

                            }
                        });


                    }
                    break;
                    case 3:
                        //qq好友
                    {
                        String item = ((JSONObject) parms).getString("url");
                        String url = getImageUrl(item, invite_code);
                        Toast toast2 = Toast.makeText(LaxinFragment_zhisheng.this.context, "请稍后", Toast.LENGTH_SHORT);
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                        ArrayList images = new ArrayList();
                        images.add(url);
                        // Goes through ShareManager rather than ShareUtils, which also shows and
                        // later dismisses the loading dialog.
                        share(0, "", images, "qq");
                    }
                    break;
                    case 4:
                        //复制链接
                    {
                        // Unlike the other types, this one reads "content" and copies it
                        // unchanged, without building an invite URL.
                        String copyUrl = ((JSONObject) parms).getString("content");
                        Toast toast1 = Toast.makeText(LaxinFragment_zhisheng.this.context, "复制链接到剪切板", Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();

                        myClipboard = (ClipboardManager) LaxinFragment_zhisheng.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", copyUrl);
                        myClipboard.setPrimaryClip(clip);
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
                }
            } catch (Exception e) {
                Toast.makeText(LaxinFragment_zhisheng.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Builds the same invite image URL as inviteShare, then downloads it on a new thread so
         * the network work stays off the UI thread. Code 2 is posted only when Tools returns a
         * non-null path, so a null path gives no feedback. The catch covers only building the URL,
         * not anything thrown inside the thread.
         */
        @JavascriptInterface
        public void saveMediaToAlbum(Object parms) {
            //下载图片到相册
            try {
                String invite_code = String.valueOf(USERINFO.get("invite_code")).replace("\"", "");
                String item = ((JSONObject) parms).getString("url");
                String url = getImageUrl(item, invite_code);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String path = Tools.saveImageToSdCard(LaxinFragment_zhisheng.this.context, url, "");
                        if (path != null) {
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                }.start();

            } catch (Exception e) {
                Toast.makeText(LaxinFragment_zhisheng.this.context, "图片下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
