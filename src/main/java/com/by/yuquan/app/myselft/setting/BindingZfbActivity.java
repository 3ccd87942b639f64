/*
 * Lets the user enter the Alipay account and real name that withdrawals go to. The fields are
 * prefilled from the USERINFO pref when it already holds withdraw_to. On submit, both trimmed
 * fields must be non-empty before they go to MySelfService.bindingZfb. Only a reply whose code is
 * "0" writes them into the same USERINFO map read in onCreate, keeping its other fields, saves it
 * back as JSON and closes the screen; SettingMainActivity picks up the change when it resumes.
 */
package com.by.yuquan.app.myselft.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Binds the Alipay account withdrawals are paid to: saves it on the server and in the USERINFO
 * pref (withdraw_to, withdraw_name), where the withdrawal screens read it.
 */
public class BindingZfbActivity extends BaseActivity {
    private EditText zfb_account, zfb_name;
    /**
     * Map parsed from the USERINFO JSON; Gson yields null for an empty pref, so both onCreate and
     * the success callback check for null.
     */
    private HashMap USERINFO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindingzfb_layout);
        setTitleName("绑定支付宝");
        zfb_account = findViewById(R.id.zfb_account);
        zfb_name = findViewById(R.id.zfb_name);
        findViewById(R.id.submit).setOnClickListener(this);
        USERINFO = new Gson().fromJson(String.valueOf(SharedPreferencesUtils.get(this, "USERINFO", "")), HashMap.class);
        // Prefills only when an account is stored; the name field then takes whatever USERINFO
        // holds under withdraw_name.
        if (USERINFO != null && USERINFO.get("withdraw_to") != null) {
            zfb_account.setText(String.valueOf(USERINFO.get("withdraw_to")));
            zfb_name.setText(String.valueOf(USERINFO.get("withdraw_name")));
        }
    }

    @Override
    public void onClick(View view) {
        // Final copies let the callback save the values that were submitted, not what the fields
        // hold when the reply arrives.
        final String account = zfb_account.getText().toString().trim();
        final String name = zfb_name.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写支付宝账号和真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        MySelfService.getInstance(this).bindingZfb(account, name, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                Toast.makeText(BindingZfbActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                // The server's msg is toasted for every reply, but only code "0" counts as bound
                // and changes the pref.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    // With no stored profile, a fresh map holds just the two withdrawal keys
                    // before it is saved.
                    if (USERINFO == null) {
                        USERINFO = new HashMap();
                    }
                    USERINFO.put("withdraw_to", account);
                    USERINFO.put("withdraw_name", name);
                    SharedPreferencesUtils.put(BindingZfbActivity.this, "USERINFO", new Gson().toJson(USERINFO));
                    finish();
                }
            }

            // Failures only toast; the pref and the screen stay as they were.
            @Override
            public void fail(HashMap map) {
                Toast.makeText(BindingZfbActivity.this, String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
            }
        }, this));
    }
}
