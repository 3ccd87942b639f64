/*
 * Stand-in for the QQ SDK's error report (the SDK is not served here); the app reads nothing from
 * it.
 */
package com.tencent.tauth;

public class UiError {
}
