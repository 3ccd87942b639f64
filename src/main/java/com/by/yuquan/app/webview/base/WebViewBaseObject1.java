package com.by.yuquan.app.webview.base;

import android.content.Context;

/**
 * The page object of the app's own web pages; the pages' objects add their methods to it.
 */
public class WebViewBaseObject1 extends BaseObject {

    public WebViewBaseObject1(Context context) {
        super(context);
    }
}
