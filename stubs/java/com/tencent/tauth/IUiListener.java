/*
 * Stand-in for the QQ SDK's result listener (the SDK is not served here): only the members the
 * app implements.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
