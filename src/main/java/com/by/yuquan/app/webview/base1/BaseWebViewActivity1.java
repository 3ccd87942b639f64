package com.by.yuquan.app.webview.base1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.base.Url;

/**
 * Base of the web page screens: shows the layout's DWebView with the page object of getObjcet1()
 * as its bridge, loads the "url" extra (a path is taken under the H5 address), keeps the page's
 * title in titleName and calls success() when the page has loaded.
 */
public abstract class BaseWebViewActivity1 extends BaseActivity {
    public DWebView webView;
    public BaseObject mBaseObject;
    public String titleName = "";
    protected View titleBar_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initInflater());
        titleBar_back = findViewById(R.id.titleBar_back);
        webView = findViewById(R.id.webView);
        mBaseObject = getObjcet1();
        webView.addJavascriptObject(mBaseObject, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleName = title;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                success();
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url.startsWith("http") ? url : Url.getInstance().BASE_HTML_URL + url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    public abstract int initInflater();

    public abstract BaseObject getObjcet();

    /**
     * The page object the bridge serves; called once.
     */
    public abstract BaseObject getObjcet1();

    public abstract void success();
}
