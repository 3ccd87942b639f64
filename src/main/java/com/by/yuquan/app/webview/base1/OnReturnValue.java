package com.by.yuquan.app.webview.base1;

/**
 * Hears what a page's handler returned to DWebView.callHandler.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
