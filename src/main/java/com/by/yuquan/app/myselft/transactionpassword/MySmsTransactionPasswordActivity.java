/*
 * Sets the pay password after SMS verification of the mobile stored in MOBILE. One click handler
 * serves both buttons. The send-code button asks LoginService for a paypwd code; submit requires
 * exactly six digits typed the same way twice, then sends the trimmed code and the password to
 * MySelfService. Only a submit answered with code "0" stores PAY_PASSWORD as "1" and closes the
 * screen, which makes SettingMainActivity swap its set and change rows.
 */
package com.by.yuquan.app.myselft.transactionpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.LoginService;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * Sets the 6-digit pay password with an SMS code sent to the bound mobile (MOBILE); on success the
 * PAY_PASSWORD pref becomes "1".
 */
public class MySmsTransactionPasswordActivity extends BaseActivity {
    private EditText sms_code, pay_pwd, pay_pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smstransactionpassword_layout);
        setTitleName("设置交易密码");
        ((TextView) findViewById(R.id.mobile_txt)).setText("手机号：" + SharedPreferencesUtils.get(this, "MOBILE", ""));
        sms_code = findViewById(R.id.sms_code);
        pay_pwd = findViewById(R.id.pay_pwd);
        pay_pwd2 = findViewById(R.id.pay_pwd2);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new listener is built on every click, so the callback can tell from view which button
        // started the request; a reply to get_code only shows a toast.
        OnLoadLifefulListener<HashMap> listener = new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                Toast.makeText(MySmsTransactionPasswordActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                if (view.getId() == R.id.submit && "0".equals(String.valueOf(msg.get("code")))) {
                    SharedPreferencesUtils.put(MySmsTransactionPasswordActivity.this, "PAY_PASSWORD", "1");
                    finish();
                }
            }

            @Override
            public void fail(HashMap map) {
                Toast.makeText(MySmsTransactionPasswordActivity.this, String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
            }
        }, this);
        if (view.getId() == R.id.get_code) {
            // The code is sent to the stored MOBILE, not to a number typed here.
            LoginService.getInstance(this).sendSmsCode(String.valueOf(SharedPreferencesUtils.get(this, "MOBILE", "")), "paypwd", listener);
        } else if (!pay_pwd.getText().toString().matches("\\d{6}")) {
            // The password is not trimmed, so "12345 " with a trailing space fails the six-digit
            // match.
            Toast.makeText(this, "交易密码须为6位数字", Toast.LENGTH_SHORT).show();
        } else if (!pay_pwd.getText().toString().equals(pay_pwd2.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The SMS code is trimmed, while the password is sent exactly as typed.
            MySelfService.getInstance(this).setPayPassword(sms_code.getText().toString().trim(), pay_pwd.getText().toString(), listener);
        }
    }
}
