/*
 * Hosts a web page in a fragment and exposes a JavaScript bridge object so the page can open the
 * share screen, start purchases and ask for Taobao channel authorisation. The base fragment
 * obtains the bridge through getObjcet and getObjcet1, and each call builds a fresh
 * MyWebViewBaseObject. The base fragment also calls success, which tells the page the device type.
 * Authorisation spans two calls: albcAuth stores the page's completion handler in albc_handler,
 * and onActivityResult later completes that same handler. Because the field is overwritten on
 * every call, only the most recent request gets an answer.
 */
package com.by.yuquan.app.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.baichuan.BaiChuanUtils;
import com.by.yuquan.app.base.dialog.TaoBaoQuanDaoDialog;
import com.by.yuquan.app.base.kaipule.KaipuleUtils;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.shopinfo.ShareActivity;
import com.by.yuquan.app.webview.base.WebViewBaseObject1;
import com.by.yuquan.app.webview.base1.BaseWebViewFragment1;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.app.webview.base1.OnReturnValue;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;
import com.by.yuquan.base.JsonUtils;
import com.by.yuquan.base.PackageUtils;
import com.by.yuquan.base.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DouquanWebViewFragment extends BaseWebViewFragment1 {
    /**
     * Completion handler from the latest albcAuth call, read both by the dialog callback and by
     * onActivityResult.
     */
    private CompletionHandler<String> albc_handler;
    private LinearLayout topbar_layout;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = mView.findViewById(R.id.webView);
        topbar_layout = mView.findViewById(R.id.topbar_layout);
        // The cast requires the hosting activity to extend BaseActivity.
        int barHeight = ((BaseActivity) getActivity()).getStateBarHeight();
        // A height of zero leaves the spacer as the layout defines it. Otherwise it is resized to
        // exactly the status bar height and shown, which pushes the page below the bar.
        if (barHeight != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            topbar_layout.setLayoutParams(layoutParams);
            topbar_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public WebViewBaseObject1 getObjcet1() {
        return new MyWebViewBaseObject(getContext());
    }

    @Override
    public WebViewBaseObject1 getObjcet() {
        return new MyWebViewBaseObject(getContext());
    }

    @Override
    public void success() {

        try {
            // Reports the platform by calling the page's deviceType handler with the single
            // argument android. The returned value is ignored and any exception is swallowed.
            webView.callHandler("deviceType", new Object[]{"android"}, new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * JavascriptInterface methods here are callable from the page, which passes its arguments as a
     * JSONObject typed as Object.
     */
    class MyWebViewBaseObject extends WebViewBaseObject1 {

        /**
         * Written only by albcAuth; buy_taobao declares a local of the same name and leaves this
         * field alone.
         */
        String oauth_url = "";

        public MyWebViewBaseObject(Context context) {
            super(context);
            setIsShowBack("0");
        }


        @JavascriptInterface
        public void toShare(final Object params) {
            // Turns the page's JSON into a HashMap by serialising and reparsing it, and
            // ShareActivity receives that map under the obj extra with type 1.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) JsonUtils.stringToJsonObject(((JSONObject) params).toString());
            Intent intent = new Intent(getContext(), ShareActivity.class);
            intent.putExtra("obj", hashMap);
            intent.putExtra("type", 1);
            startActivity(intent);


        }

        @JavascriptInterface
        public void buyGoods(final Object params) {
            openGood(params);

        }

        /**
         * Without a stored TOKEN the login choice screen opens instead. With one, coupon_url goes
         * to any app handling the VIEW action. A missing key becomes the text null through
         * String.valueOf, which is not empty, so it is still launched.
         */
        private void buy_pdd(HashMap data) {

            String coupon_url = String.valueOf(data.get("coupon_url"));

            Object token = SharedPreferencesUtils.get(getContext(), "TOKEN", "");

            if (TextUtils.isEmpty(String.valueOf(token))) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginSelectActivity.class);
                startActivity(intent);

            } else {

                if (!TextUtils.isEmpty(coupon_url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(coupon_url));
                    startActivity(intent);
                }

            }


        }


        /**
         * A missing TOKEN opens login, and an empty rid opens oauth_url in the in-app web view.
         * Otherwise coupon_url opens in the app when checkHasApp with argument 1 returns true, or
         * in any VIEW handler when it returns false.
         */
        private void buy_taobao(HashMap data) {

            String rid = String.valueOf(data.get("rid"));
            String oauth_url = String.valueOf(data.get("oauth_url"));
            String coupon_url = String.valueOf(data.get("coupon_url"));

            /**
             * 此处功能为点击优惠卷跳转购买或者去授权至阿里妈妈的推广位
             */
            Object token = SharedPreferencesUtils.get(getContext(), "TOKEN", "");

            if (TextUtils.isEmpty(String.valueOf(token))) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginSelectActivity.class);
                startActivity(intent);

            } else {

                if (TextUtils.isEmpty(rid)) {
                    Intent intent = new Intent(getContext(), AutoTitleWebViewActiuvity.class);
                    intent.putExtra("url", oauth_url);
                    startActivity(intent);

                } else {
                    if (PackageUtils.checkHasApp(getContext(), 1)) {
                        String url = coupon_url;
                        if (url.startsWith("https://")) {
                            url = url.replaceFirst("https://", "taobao://");
                        }
                        if (url.startsWith("http://")) {
                            url = url.replaceFirst("http://", "taobao://");
                        }
                        if (url.startsWith("tbopen://")) {
                            url = url.replaceFirst("tbopen://", "taobao://");
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {
                        // This branch uses the unmodified coupon_url.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse(coupon_url));
                        startActivity(intent);
                    }

                }
            }

        }


        /**
         * Once a TOKEN exists, shortURL is opened through KaipuleUtils; an empty value shows a
         * centred toast asking the user to reload.
         */
        private void buy_jd(HashMap data) {
            String shortURL = String.valueOf(data.get("shortURL"));

            Object token = SharedPreferencesUtils.get(getContext(), "TOKEN", "");
            if (TextUtils.isEmpty(String.valueOf(token))) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginSelectActivity.class);
                startActivity(intent);

            } else {

                if (!TextUtils.isEmpty(shortURL)) {
                    KaipuleUtils.getInstance(getContext()).openUrlToApp(shortURL);
                } else {
                    Toast toast = Toast.makeText(getContext(), "商品链接获取失败，请重新加载...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }
        }

        /**
         * 跳转到授权界面
         */
        @JavascriptInterface
        public void albcAuth(final Object params, CompletionHandler<String> hd) {
            // Stored before the dialog shows because the answer may arrive later through
            // onActivityResult.
            albc_handler = hd;
            new TaoBaoQuanDaoDialog(getContext(), R.style.dialog, "由于淘宝需要对渠道加强精细化管理，邀请您进行淘宝身份认证操作，届时没有进行身份认证得，将可能无法分享推广淘宝商品功能，请您提前认证。", new TaoBaoQuanDaoDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // The url is read when the dialog closes, not when albcAuth runs. A missing
                    // key counts as empty and completes the handler with fail, whichever button
                    // was pressed.
                    try {
                        oauth_url = ((JSONObject) params).getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        oauth_url = "";
                    }
                    if (TextUtils.isEmpty(oauth_url)) {
                        albc_handler.complete("fail");
                        return;
                    }
                    // Confirming starts authorisation and leaves the handler open; declining
                    // completes it with fail at once.
                    if (confirm) {
                        BaiChuanUtils.getInstance(getContext()).auth(oauth_url);
                    } else {
                        albc_handler.complete("fail");
                    }

                }
            }).setTitle("淘宝渠道认证").show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 is handled. It reads TBAUTH, which defaults to 1; a value of 0 means
        // success and any other value, the default included, means fail. The cast requires the
        // preference to be stored as an integer.
        switch (requestCode) {
            case 5:
                int taAuth = (int) SharedPreferencesUtils.get(getContext(), "TBAUTH", 1);
                if (taAuth == 0) {
                    albc_handler.complete("success");

                } else {
                    albc_handler.complete("fail");
                }
                break;
        }
    }

    @Override
    public int initInflater() {
        // The layout must contain the webView and topbar_layout ids that onViewCreated looks up.
        return R.layout.basewebviewactivity_layout1;
    }

}
