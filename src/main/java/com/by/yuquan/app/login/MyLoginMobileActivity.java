/*
 * Signs in, or binds a number, with an SMS code, and routes messages, the countdown and the final
 * save through one Handler. getCode checks the number, asks LoginService for a code with the scene
 * bind or login, and on code "0" locks the code button for 60 seconds. The countdown advances by
 * posting a delayed message to itself. submit checks the number and the code, shows the loading
 * dialog and calls bindMobile or loginByMobile. A "0" answer sends the user map to the handler,
 * which saves it, reports success, sets RESULT_OK and finishes.
 */
package com.by.yuquan.app.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.service.LoginService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Sign-in with a mobile number and an SMS code. With the extra "isBind" (and a signed-in user) it
 * binds the number to that user instead. Either way the user the server answers is saved in the
 * prefs and the screen closes with RESULT_OK.
 */
public class MyLoginMobileActivity extends BaseActivity {
    private EditText login_mobile_edit;
    private EditText login_code_edit;
    private TextView login_getcode;
    private Button login_submit;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate by initHandler, before any click can reach getCode, submit or showToast,
     * which all post to it.
     */
    private Handler handler;
    /**
     * Fixed in onCreate. It chooses the title, the button text, the SMS scene and the service
     * call.
     */
    private boolean isBind;
    /**
     * Seconds left before another code may be asked for, 0 when it may.
     */
    private int countDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_login_mobile_layout);
        // Binding needs a signed-in user; without one the number signs in.
        isBind = getIntent().getBooleanExtra("isBind", false)
                && !TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(this, "TOKEN", "")));
        login_mobile_edit = findViewById(R.id.login_mobile_edit);
        login_code_edit = findViewById(R.id.login_code_edit);
        login_getcode = findViewById(R.id.login_getcode);
        login_submit = findViewById(R.id.login_submit);
        login_getcode.setOnClickListener(this);
        login_submit.setOnClickListener(this);
        setTitleName(isBind ? "绑定手机号" : "手机号登录");
        login_submit.setText(isBind ? "绑定" : "登录");
        loadingDialog = new LoadingDialog(this, R.style.dialog);
        initHandler();
    }

    private void initHandler() {
        // what=0 ticks the code countdown, 1 saves the signed-in user, 2 shows a message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // From 60, each tick lowers the count and shows it: 59, then 58, down to
                        // 1. The tick after 1 sets 0 and restores the button text, so the lock
                        // lasts about 60 seconds.
                        if (countDown > 1) {
                            countDown--;
                            login_getcode.setText(countDown + "s后重新获取");
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            countDown = 0;
                            login_getcode.setText("重新获取");
                        }
                        break;
                    case 1:
                        // msg.obj is the data from the server's answer, posted by submit.
                        saveUser((HashMap) msg.obj);
                        Toast.makeText(MyLoginMobileActivity.this, isBind ? "绑定成功" : "登录成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK is what makes LoginSelectActivity close as well.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 2:
                        Toast.makeText(MyLoginMobileActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_getcode:
                // While the countdown runs, countDown is above 0, so taps on the code button do
                // nothing.
                if (countDown == 0 && ClickUtils.isFastClick()) {
                    getCode();
                }
                break;
            case R.id.login_submit:
                if (ClickUtils.isFastClick()) {
                    submit();
                }
                break;
        }
    }

    /**
     * The typed number, or null (with a message) when it is empty or not 11 digits starting with 1.
     */
    private String checkMobile() {
        String mobile = login_mobile_edit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return null;
        }
        // matches tests the whole string: 1 followed by exactly ten digits. "12345678901" passes,
        // and "2345678901" or "+112345678901" fails.
        if (!mobile.matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return null;
        }
        return mobile;
    }

    private void getCode() {
        String mobile = checkMobile();
        if (mobile == null) {
            return;
        }
        // The scene tells the server whether the code is for binding or for sign-in.
        LoginService.getInstance(this).sendSmsCode(mobile, isBind ? "bind" : "login", new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                showToast(String.valueOf(map.get("msg")));
                // Only code "0" starts the lock. For any other answer the message shows and the
                // button stays free.
                if ("0".equals(map.get("code"))) {
                    // 60 seconds before a new code may be asked for.
                    countDown = 60;
                    login_getcode.setText(countDown + "s后重新获取");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void fail(HashMap map) {
                showToast(String.valueOf(map.get("msg")));
            }
        }, this));
    }

    private void submit() {
        String mobile = checkMobile();
        if (mobile == null) {
            return;
        }
        String code = login_code_edit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        loadingDialog.show();
        // One listener serves both the bind call and the sign-in call.
        OnLoadListener<HashMap> listener = new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                // The dialog closes whatever the answer.
                loadingDialog.dismiss();
                if ("0".equals(map.get("code"))) {
                    // what 1 with the server's data as obj. The handler saves it and closes the
                    // screen.
                    Message message = Message.obtain(handler, 1, map.get("data"));
                    handler.sendMessage(message);
                } else {
                    showToast(String.valueOf(map.get("msg")));
                }
            }

            @Override
            public void fail(HashMap map) {
                loadingDialog.dismiss();
                showToast(String.valueOf(map.get("msg")));
            }
        }, this);
        if (isBind) {
            LoginService.getInstance(this).bindMobile(mobile, code, listener);
        } else {
            LoginService.getInstance(this).loginByMobile(mobile, code, listener);
        }
    }

    /**
     * TOKEN, USERID, USERINFO (the user as JSON), MOBILE and PAY_PASSWORD ("1"/"0") from the user
     * the server answered.
     */
    private void saveUser(HashMap user) {
        // String.valueOf stores a missing field as the text "null".
        SharedPreferencesUtils.put(this, "TOKEN", String.valueOf(user.get("token")));
        SharedPreferencesUtils.put(this, "USERID", String.valueOf(user.get("uid")));
        // The whole user map is stored as JSON through Gson.
        SharedPreferencesUtils.put(this, "USERINFO", new Gson().toJson(user));
        SharedPreferencesUtils.put(this, "MOBILE", String.valueOf(user.get("mobile")));
        SharedPreferencesUtils.put(this, "PAY_PASSWORD", String.valueOf(user.get("pay_password")));
    }

    private void showToast(String msg) {
        // Posting to the handler shows the toast on the handler's thread, the one that ran
        // onCreate, whichever thread the callback came from.
        Message message = Message.obtain(handler, 2, msg);
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and queued messages, so none of them update views or
        // finish the screen after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Closes the dialog if it is still showing before the activity goes away.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
