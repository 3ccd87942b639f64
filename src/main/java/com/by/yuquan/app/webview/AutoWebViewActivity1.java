package com.by.yuquan.app.webview;

import com.by.yuquan.app.R;
import com.by.yuquan.app.webview.base.BaseObject;
import com.by.yuquan.app.webview.base.WebViewBaseObject1;
import com.by.yuquan.app.webview.base1.BaseWebViewActivity1;

/**
 * A full-screen web page for the "url" extra, with the bridge of the app's own pages; the page
 * brings its own title. Back goes back in the page's history, then closes.
 */
public class AutoWebViewActivity1 extends BaseWebViewActivity1 {

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public int initInflater() {
        return R.layout.basewebviewactivity_layout1;
    }

    @Override
    public BaseObject getObjcet() {
        return new WebViewBaseObject1(this);
    }

    @Override
    public BaseObject getObjcet1() {
        return new WebViewBaseObject1(this);
    }

    @Override
    public void success() {
    }
}
