package com.by.yuquan.app.webview.google;

import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;

/**
 * The titled web page (with its bridge and refresh button) under the name some screens open it by.
 */
public class AutoTitleWebViewActiuvity extends AutoTitleWebViewActivity1 {
}
