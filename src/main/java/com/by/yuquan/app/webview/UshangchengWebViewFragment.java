/*
 * Hosts a web page that talks to native code in both directions. When the page loads, success()
 * pushes the device type, app version and cached location to it through webView.callHandler. The
 * page can call FNScanner to open the camera scanner, and the scan result returns through the
 * stored CompletionHandler in onActivityResult. BaiduLocationUtils is started with handler. When
 * it posts 0, the handler re-reads lon, lat and street from SharedPreferences and sends them to
 * the page marked "success".
 */
package com.by.yuquan.app.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.baidu.service.BaiduLocationUtils;
import com.by.yuquan.app.base.zxing.android.CaptureActivity;
import com.by.yuquan.app.webview.base.WebViewBaseObject1;
import com.by.yuquan.app.webview.base1.BaseWebViewFragment1;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.app.webview.base1.OnReturnValue;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.SharedPreferencesUtils;

public class UshangchengWebViewFragment extends BaseWebViewFragment1 {

    private static final int REQUEST_CODE_SCAN = 1;

    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Set only when a scan actually starts, and overwritten by each later scan. onActivityResult
     * completes whichever handler was stored last.
     */
    private CompletionHandler<String> scan_handler;
    private LinearLayout topbar_layout;
    private Handler handler;
    private BaiduLocationUtils baiduLocationUtils;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = mView.findViewById(R.id.webView);
        baiduLocationUtils = new BaiduLocationUtils();
        initHandler();
        topbar_layout = mView.findViewById(R.id.topbar_layout);
        int st_height = ((BaseActivity) getActivity()).getStateBarHeight();
        if (st_height != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, st_height);
            topbar_layout.setLayoutParams(layoutParams);
            topbar_layout.setVisibility(View.VISIBLE);
        }
        // Runs after the status-bar sizing, so a true "immersive" extra hides the bar even when
        // the height check just made it visible.
        boolean ismeiqia = getActivity().getIntent().getBooleanExtra("immersive", false);
        if (ismeiqia) {
            topbar_layout.setVisibility(View.GONE);
        }
        // Started last because it needs handler, which initHandler has already created.
        baiduLocationUtils.initLocationOption(getContext(), handler);
    }

    @Override
    public WebViewBaseObject1 getObjcet1() {
        return new MyWebViewBaseObject(getContext());
    }

    @Override
    public WebViewBaseObject1 getObjcet() {
        return new MyWebViewBaseObject(getContext());
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // location obtained
                    case 0:
                        // Missing preferences fall back to "0" for the coordinates and "" for
                        // street.
                        String lon = String.valueOf(SharedPreferencesUtils.get(getContext(), "lon", "0"));
                        String lat = String.valueOf(SharedPreferencesUtils.get(getContext(), "lat", "0"));
                        String street = String.valueOf(SharedPreferencesUtils.get(getContext(), "street", ""));
                        webView.callHandler("getNameFromCoords", new Object[]{lon, lat, street, "success"}, new OnReturnValue<Integer>() {
                            @Override
                            public void onValue(Integer retValue) {
                            }
                        });
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void success() {
        try {
        // A full-screen flag from the bridge object hides the top bar spacer.
        if (mBaseObject != null && mBaseObject.isFullSceen()) {
            topbar_layout.setVisibility(View.GONE);
        }
        webView.callHandler("deviceType", new Object[]{"android"}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
            }
        });
        webView.callHandler("getVersion", new Object[]{AppUtils.getVerName(getContext())}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
            }
        });
            String lon = String.valueOf(SharedPreferencesUtils.get(getContext(), "lon", "0"));
            String lat = String.valueOf(SharedPreferencesUtils.get(getContext(), "lat", "0"));
            String street = String.valueOf(SharedPreferencesUtils.get(getContext(), "street", ""));
            // Treats a coordinate still at its "0" default, or an empty street, as no location and
            // reports "fail". For example, lon "0", lat "31.2", street "X" reports "fail"; only
            // three real values report "success".
            if ("0".equals(lon) || "0".equals(lat) || TextUtils.isEmpty(street)) {
                webView.callHandler("getNameFromCoords", new Object[]{lon, lat, street, "fail"}, new OnReturnValue<Integer>() {
                    @Override
                    public void onValue(Integer retValue) {
                    }
                });
            } else {
                webView.callHandler("getNameFromCoords", new Object[]{lon, lat, street, "success"}, new OnReturnValue<Integer>() {
                    @Override
                    public void onValue(Integer retValue) {
                    }
                });
            }
        }
        catch (Exception e){

        }

    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_CODE_SCAN result with RESULT_OK returns early, even when data is null.
        // Every other request code or result code falls through to the failure toast.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    //返回扫描结果
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        if (scan_handler != null) {
                            scan_handler.complete(content);
                        }
                }
                return;
            }
        }
        Toast toast1 = Toast.makeText(getContext(), "扫描失败", Toast.LENGTH_SHORT);
        toast1.setGravity(Gravity.CENTER, 0, 0);
        toast1.show();
    }

    @Override
    public int initInflater() {
        return R.layout.basewebviewactivity_layout1;
    }
    class MyWebViewBaseObject extends WebViewBaseObject1 {

        public MyWebViewBaseObject(Context context) {
            super(context);
            setIsShowBack("0");
        }

        @JavascriptInterface
        public void FNScanner(Object parm , CompletionHandler<String> handler) {
                // Without camera permission it only requests it, with request code 1. The handler
                // is neither stored nor completed, so the page has to call again after permission
                // is granted.
                if (ContextCompat.checkSelfPermission(UshangchengWebViewFragment.this.getContext(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UshangchengWebViewFragment.this.getActivity(),
                            new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    scan_handler = handler;
                    Intent intent = new Intent(UshangchengWebViewFragment.this.getContext(), CaptureActivity.class);
                    // Started from the fragment rather than the activity, so the result arrives in
                    // this fragment's onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }

            }
        }
}
