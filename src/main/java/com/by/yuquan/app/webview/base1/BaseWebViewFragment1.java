package com.by.yuquan.app.webview.base1;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.base.Url;

/**
 * Base of the web pages shown inside another screen (footer tabs): shows the layout's DWebView
 * with the page object of getObjcet1() as its bridge, loads the "url" argument (a path is taken
 * under the H5 address) and calls success() when the page has loaded.
 */
public abstract class BaseWebViewFragment1 extends BaseFragment {
    public DWebView webView;
    public BaseObject mBaseObject;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(initInflater(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = mView.findViewById(R.id.webView);
        mBaseObject = getObjcet1();
        webView.addJavascriptObject(mBaseObject, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                success();
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url.startsWith("http") ? url : Url.getInstance().BASE_HTML_URL + url);
        }
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    public abstract int initInflater();

    public abstract BaseObject getObjcet();

    /**
     * The page object the bridge serves; called once.
     */
    public abstract BaseObject getObjcet1();

    public abstract void success();
}
