/*
 * Offers two ways to sign in. The logo comes from the DENGLU_LOGO preference through Glide, and
 * the bundled logo is used when that value is empty, while it loads and when loading fails. The
 * WeChat button only shows a message, chosen by whether ShareUtils reports that the app is
 * installed. The mobile button starts MyLoginMobileActivity for a result, and a RESULT_OK under
 * this request code closes this screen as well.
 */
package com.by.yuquan.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.base.SharedPreferencesUtils;

/**
 * The sign-in choice: WeChat or a mobile number. Shows the sign-in logo from the config
 * (pref DENGLU_LOGO), else the app's logo. Closes once the mobile sign-in has succeeded.
 */
public class LoginSelectActivity extends BaseActivity {
    /**
     * onActivityResult checks this code to tell the mobile sign-in's result apart from others.
     */
    private static final int REQUEST_MOBILE_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select_layout);
        setTitleName("登录");
        ImageView login_logo = findViewById(R.id.login_logo);
        // String.valueOf turns the stored value into text. The empty default selects the bundled
        // logo below.
        String denglu_logo = String.valueOf(SharedPreferencesUtils.get(this, "DENGLU_LOGO", ""));
        if (TextUtils.isEmpty(denglu_logo)) {
            login_logo.setImageResource(R.mipmap.logo);
        } else {
            // The bundled logo stands in while the image loads and if it fails.
            Glide.with(this).load(denglu_logo).apply(new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo)).into(login_logo);
        }
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_weixin:
                // WeChat's SDK (its sign-in) is not available here, with or without the app.
                if (ShareUtils.getInstance(this).isWeiXinAppInstall()) {
                    Toast.makeText(this, "微信登录暂不可用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_mobile:
                // Started for a result so that the sign-in's outcome comes back here.
                startActivityForResult(new Intent(this, MyLoginMobileActivity.class), REQUEST_MOBILE_LOGIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or going back leaves this screen open for another choice.
        if (requestCode == REQUEST_MOBILE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }
}
