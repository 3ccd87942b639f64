/*
 * Inflates the header layout, and on each updateView picks one of two states from the saved TOKEN
 * and USERINFO. Signed out, it shows a sign-in prompt and makes a click open the login screen.
 * Signed in, it parses the saved profile JSON and shows the nickname, the invite code and a
 * circle-cropped avatar. Calling updateView again after signing in or out switches the state.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.R;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.JsonUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

/**
 * "edit-my-header": the signed-in user's avatar, nickname and invite code from the saved
 * profile; signed out, an invitation to sign in that opens the login screen. Params: color (the
 * text colour, white when unset); the page's builder loads "bg" behind it.
 */
public class MyselfTitleBarV3 extends LinearLayout {

    public MyselfTitleBarV3(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.myself_titlebar_layout, this);
    }

    public void updateView(LinkedTreeMap params) {
        final Context context = getContext();
        TextView nickname = findViewById(R.id.my_nickname);
        TextView inviteCode = findViewById(R.id.my_invite_code);
        String colorText = String.valueOf(params.get("color"));
        // String.valueOf turns a missing colour into "null", which selects white.
        int color = "null".equals(colorText) ? Color.WHITE : ColorUtil.formtColor(colorText);
        nickname.setTextColor(color);
        inviteCode.setTextColor(color);
        String token = String.valueOf(SharedPreferencesUtils.get(context, "TOKEN", ""));
        String userinfo = String.valueOf(SharedPreferencesUtils.get(context, "USERINFO", ""));
        // Either value being empty counts as signed out.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userinfo)) {
            nickname.setText("登录/注册");
            inviteCode.setText("登录后查看收益和订单");
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, LoginSelectActivity.class));
                }
            });
            return;
        }
        // The saved profile is parsed from JSON as a map; only nickname, invite_code and avatar
        // are read from it.
        HashMap user = (HashMap) JsonUtils.stringToJsonObject(userinfo);
        nickname.setText(String.valueOf(user.get("nickname")));
        inviteCode.setText("邀请码：" + user.get("invite_code"));
        Glide.with(context).load(String.valueOf(user.get("avatar"))).apply(RequestOptions.circleCropTransform())
                .into((ImageView) findViewById(R.id.my_avatar));
        // Removes the login click that an earlier signed-out call may have set.
        setOnClickListener(null);
    }
}
