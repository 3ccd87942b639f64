/*
 * Shows a web page with a refresh button and a history-aware back button, and exposes a JavaScript
 * bridge for Alipay and WeChat Pay. Bridge methods request order info from MySelfService. For
 * WeChat, the returned data travels as a Message to handler, which reads the payOrder fields and
 * calls wxaPayUtils.wxPay. The outcome comes back through WXPayEntryActivity.ERRCORD, which
 * onRestart reads when the activity returns to the front. It reports that value to the page's
 * stored payCallBack and then resets it to -10.
 */
package com.by.yuquan.app.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.AliPayUtil;
import com.by.yuquan.app.base.WxaPayUtils;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.app.webview.base.WebViewBaseObject1;
import com.by.yuquan.app.webview.base1.BaseWebViewActivity1;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.app.wxapi.WXPayEntryActivity;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class AutoTitleWebViewActivity1 extends BaseWebViewActivity1 {


    /**
     * Created at the end of onCreate; handler case 0 depends on it.
     */
    WxaPayUtils wxaPayUtils;
    private TextView rightText;
    private LinearLayout rightTextLayout;
    /**
     * Receives WeChat order data as what == 0 from bridge callbacks and is also handed to
     * AliPayUtil.alpay.
     */
    private Handler handler;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // initHandler declares Exception; a failure is swallowed so the title bar and pay
            // helper are still set up.
            initHandler();
        } catch (Exception e) {

        }
        initTitleBarView();
        wxaPayUtils = new WxaPayUtils(this);
    }

    private void initTitleBarView() {
        rightText = findViewById(R.id.right_text);
        rightTextLayout = findViewById(R.id.right_text_layout);
        rightText.setText("");
        // The text is blanked so only the refresh icon background shows.
        rightText.setBackgroundResource(R.mipmap.reflash);
        rightTextLayout.setVisibility(View.VISIBLE);
        rightTextLayout.setOnClickListener(v -> {
            // The reload runs only when ClickUtils.isFastClick returns true.
            if (ClickUtils.isFastClick()) {
                //刷新按钮
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // The share extra is only logged.
        String share = getIntent().getStringExtra("share");
        if (!TextUtils.isEmpty(share)) {
            Log.i("-----------", "asdas");
        }
        // -10 means no pending result: a result is reported only when a callback is stored and
        // ERRCORD has changed. For example, ERRCORD 0 sends "0", while any other value such as -2
        // sends "-1".
        if (mBaseObject.payCallBack != null && WXPayEntryActivity.ERRCORD != -10) {
            if (WXPayEntryActivity.ERRCORD == 0) {
                mBaseObject.payCallBack.complete("0");
            } else {
                mBaseObject.payCallBack.complete("-1");
            }
            // Resetting prevents a later restart from reporting the same payment again.
            WXPayEntryActivity.ERRCORD = -10;
        }
    }

    @Override
    public WebViewBaseObject1 getObjcet1() {
        // Both getters build a fresh MyWebViewBaseObject, so each call yields a separate bridge
        // with its own payCallBack.
        return new MyWebViewBaseObject(this);
    }

    @Override
    public BaseObject getObjcet() {
        return new MyWebViewBaseObject(this);
    }

    @Override
    public void success() {
        // Queued with setTimeout: after 1500 ms it rebinds every anchor whose href is neither
        // empty nor "null" to navigate window.location to that href. After 500 ms it hides two
        // elements, one found by class name and one by id.
        String touchFromA = "setTimeout(function(){ var href=document.getElementsByTagName('a');\n" +
                "for(var i=0;i<href.length;i++){\n" +
                " if(href[i].href=='' || href[i].href=='null'){ \n" +
                "     continue;\n" +
                "     }\n" +
                "href[i].onclick=function(){window.location.href=this.getAttribute(\"href\");}\n" +
                "} },1500);setTimeout(function(){document.getElementsByClassName('nZ5uAp1XCP-BKExYE5MQG')[0].style.display='none'},500);setTimeout(function(){document.getElementById('J_BottomSmartBannerLink').style.display='none'},500);";
        webView.loadUrl("javascript:" + touchFromA);
        setTitleName(titleName);
        // Replaces the back handler so it walks WebView history before closing.
        titleBar_back.setOnClickListener(new MyOnclcikLister());
    }

    @Override
    public int initInflater() {
        return R.layout.autotitlewebviewactiuvity_layout;
    }

    /**
     * Bridge whose overloads taking a CompletionHandler store it in payCallBack, where onRestart
     * reports the payment outcome.
     */
    class MyWebViewBaseObject extends WebViewBaseObject1 {
        public MyWebViewBaseObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void aliPay(String index, CompletionHandler<String> callBack) {
            payCallBack = callBack;
            // Sends index with fixed "1", "alipay" and empty arguments; on success the order string
            // goes to alpay, whose outcome comes back to handler as message 1.
            MySelfService.getInstance(AutoTitleWebViewActivity1.this).getUpgrade_agentinfo(index, "1", "alipay", "", new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {

                    AliPayUtil.alpay(AutoTitleWebViewActivity1.this, ((JsonObject) msg.get("data")).get("payOrder").getAsString(), handler, 1);
                }

                @Override
                public void fail(HashMap map) {

                }
            });

        }

        @JavascriptInterface
        public void aliPay(String index) {
            MySelfService.getInstance(AutoTitleWebViewActivity1.this).getUpgrade_agentinfo(index, "1", "alipay", "", new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {

                    AliPayUtil.alpay(AutoTitleWebViewActivity1.this, ((JsonObject) msg.get("data")).get("payOrder").getAsString(), handler, 1);
                }

                @Override
                public void fail(HashMap map) {

                }
            });

        }

        @JavascriptInterface
        public void wxPay(String index, CompletionHandler<String> callBack) {
            payCallBack = callBack;
            MySelfService.getInstance(AutoTitleWebViewActivity1.this).getUpgrade_agentinfo(index, "1", "wxpay", "", new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    Message message = new Message();
                    message.what = 0;
                    // Only the "data" entry is forwarded; handleMessage casts it to JsonObject.
                    message.obj = msg.get("data");
                    handler.sendMessage(message);
                    System.out.print(msg);
                }

                @Override
                public void fail(HashMap map) {

                }
            });

        }

        /**
         * This overload stores no callback, so onRestart reports only if an earlier call left one
         * in payCallBack.
         */
        @JavascriptInterface
        public void wxPay(String index) {
            MySelfService.getInstance(AutoTitleWebViewActivity1.this).getUpgrade_agentinfo(index, "1", "wxpay", "", new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = msg.get("data");
                    handler.sendMessage(message);
                    System.out.print(msg);
                }

                @Override
                public void fail(HashMap map) {

                }
            });

        }
    }

    private void initHandler() throws Exception {
        handler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Each field is read from the same nested payOrder object; Gson's get
                        // returns null for a missing key, so getAsString then throws inside
                        // handleMessage.
                        String appId = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("appid").getAsString();

                        String partnerId = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("partnerid").getAsString();

                        String prepayId = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("prepayid").getAsString();
                        String noceStr = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("noncestr").getAsString();

                        String timestamp = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("timestamp").getAsString();

                        String packge = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("package").getAsString();

                        String sign = ((JsonObject) ((JsonObject) msg.obj).get("payOrder")).get("sign").getAsString();

                        // Hands the seven order fields to wxaPayUtils; the result arrives later
                        // through WXPayEntryActivity.ERRCORD.
                        wxaPayUtils.wxPay(appId, partnerId, prepayId, noceStr, timestamp, packge, sign);
                        break;
                    case 1:
                        // Alipay's outcome: resultStatus "9000" is paid.
                        if (mBaseObject.payCallBack != null) {
                            mBaseObject.payCallBack.complete("9000".equals(((HashMap) msg.obj).get("resultStatus")) ? "0" : "-1");
                        }
                        break;
                }
                // Returning false lets Handler fall through to its own handleMessage, which a
                // plain Handler leaves empty.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    class MyOnclcikLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes back while WebView history exists, otherwise finishes; nothing happens if
            // webView is null.
            if (webView != null) {
                if (!webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        }
    }
}
