package com.by.yuquan.app.webview.base1;

/**
 * Answers a page's call to a bridge method that finishes later: the value goes to the callback
 * the page passed along.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
