/*
 * Shows and removes the WeChat binding kept in the locally stored user info. onCreate reads the
 * USERINFO map from SharedPreferences as JSON. openid decides whether a binding exists, and
 * showState draws the result. onClick either declines binding or asks MySelfService to unbind,
 * then clears the openid in the map and stores the map back.
 */
package com.by.yuquan.app.myselft.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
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
 * The WeChat binding of the withdrawal account: shows whether one is bound and unbinds it. The
 * WeChat SDK is not available here, so binding a new one only says so.
 */
public class BindUnbindWxActivity extends BaseActivity {
    private TextView wx_state;
    /**
     * Parsed copy of the stored user info; it may be null, which openid allows for.
     */
    private HashMap USERINFO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindunbindwx_layout);
        setTitleName("微信绑定");
        wx_state = findViewById(R.id.wx_state);
        findViewById(R.id.bind_wx).setOnClickListener(this);
        findViewById(R.id.unbind_wx).setOnClickListener(this);
        USERINFO = new Gson().fromJson(String.valueOf(SharedPreferencesUtils.get(this, "USERINFO", "")), HashMap.class);
        showState();
    }

    private String openid() {
        // A missing map or a missing wechat_openid key both count as not bound and give "".
        return USERINFO == null || USERINFO.get("wechat_openid") == null ? "" : String.valueOf(USERINFO.get("wechat_openid"));
    }

    private void showState() {
        if (TextUtils.isEmpty(openid())) {
            wx_state.setText("未绑定微信");
        } else {
            // The number shown comes from wx_number, while bound or not is decided by
            // wechat_openid.
            wx_state.setText("已绑定微信：" + USERINFO.get("wx_number"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bind_wx) {
            Toast.makeText(this, "本机无法使用微信，暂不能绑定", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(openid())) {
            Toast.makeText(this, "尚未绑定微信", Toast.LENGTH_SHORT).show();
        } else {
            MySelfService.getInstance(this).unbindWx(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    // The server's message is shown for every answer that reaches success,
                    // whatever its code.
                    Toast.makeText(BindUnbindWxActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                    if ("0".equals(String.valueOf(msg.get("code")))) {
                        // Only on code "0" is the openid blanked and the whole map written back
                        // under USERINFO, so later reads of the stored info also see no binding.
                        USERINFO.put("wechat_openid", "");
                        SharedPreferencesUtils.put(BindUnbindWxActivity.this, "USERINFO", new Gson().toJson(USERINFO));
                        showState();
                    }
                }

                @Override
                public void fail(HashMap map) {
                    Toast.makeText(BindUnbindWxActivity.this, String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
                }
            }, this));
        }
    }
}
