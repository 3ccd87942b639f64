/*
 * Shows the signed-in user's settings and opens the screens that change each binding. onResume
 * rereads USERINFO, MOBILE, PAY_PASSWORD and TBAUTH through showUserInfo and recomputes the cache
 * size, so changes saved by child screens such as BindingZfbActivity or
 * MySmsTransactionPasswordActivity appear on return. Profile fields are edited in place by
 * editUserInfo, which replaces USERINFO with the user data the server returns. A server change is
 * detected in onActivityResult and restarts at TransferStationActivity. Sign-out removes the
 * session prefs and opens LoginSelectActivity.
 */
package com.by.yuquan.app.myselft.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.TransferStationActivity;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.CacheUtils;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.appupdate.UpdateAppUtil;
import com.by.yuquan.app.base.baichuan.BaiChuanUtils;
import com.by.yuquan.app.base.dialog.CommomDialog;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.app.webview.AutoWebViewActivity1;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 设置：the signed-in user's profile and bindings as the prefs hold them (USERINFO, MOBILE,
 * PAY_PASSWORD, TBAUTH), shown again on each return, with the rows that change them, the server
 * setting, privacy, update check, cache and sign-out.
 */
public class SettingMainActivity extends BaseActivity {
    /**
     * Request code for SettingIpActivity; onActivityResult checks it before comparing the servers.
     */
    private static final int REQUEST_SETTING_IP = 1;

    @BindView(R.id.right_text_layout)
    LinearLayout right_text_layout;
    @BindView(R.id.bingding_mobile_layout)
    RelativeLayout bingding_mobile_layout;
    @BindView(R.id.setting_ip)
    RelativeLayout setting_ip;
    @BindView(R.id.user_logo)
    ImageView user_logo;
    @BindView(R.id.right_text)
    TextView right_text;
    @BindView(R.id.userid)
    TextView userid;
    @BindView(R.id.nicheng_text)
    TextView nicheng_text;
    @BindView(R.id.wxNumber_text)
    TextView wxNumber_text;
    @BindView(R.id.totalcachesize)
    TextView totalcachesize;
    @BindView(R.id.weixin_right_txt)
    TextView weixin_right_txt;
    @BindView(R.id.bingding_mobile_txt)
    TextView bingding_mobile_txt;
    @BindView(R.id.bingding_zfb_txt)
    TextView bingding_zfb_txt;
    @BindView(R.id.zfbNumber_text)
    TextView zfbNumber_text;
    @BindView(R.id.weixin_binding_right_txt)
    TextView weixin_binding_right_txt;
    @BindView(R.id.versionName)
    TextView versionName;
    @BindView(R.id.taobao_shouquan)
    TextView taobao_shouquan;
    @BindView(R.id.realname_label)
    TextView realname_label;
    @BindView(R.id.realname_text)
    TextView realname_text;
    @BindView(R.id.changeRealname)
    TextView changeRealname;

    /**
     * Latest parse of the USERINFO pref; showUserInfo replaces null with an empty map, so text()
     * can read it without a null check.
     */
    private HashMap USERINFO;
    /**
     * The servers in use when the server setting was opened.
     */
    private String server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingmainactivity_layout);
        // unbinder is inherited; ButterKnife.bind fills the @BindView fields and wires the
        // @OnClick methods below.
        unbinder = ButterKnife.bind(this);
        setTitleName("设置");
        // The title bar's right text opens the nickname dialog through onEditBtnClick.
        right_text.setText("编辑");
        versionName.setText(AppUtils.getVerName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so values saved by screens opened from here show
        // as soon as the user comes back.
        showUserInfo();
        totalcachesize.setText(CacheUtils.getInstance().getTotalCacheSize(this));
    }

    private void showUserInfo() {
        USERINFO = new Gson().fromJson(String.valueOf(SharedPreferencesUtils.get(this, "USERINFO", "")), HashMap.class);
        if (USERINFO == null) {
            USERINFO = new HashMap();
        }
        userid.setText("ID：" + text("uid"));
        nicheng_text.setText(text("nickname"));
        wxNumber_text.setText(text("wx_number"));
        // Action labels follow whether a value exists: an empty wx_number offers to add one,
        // otherwise to change it; realname works the same way below.
        weixin_right_txt.setText(TextUtils.isEmpty(text("wx_number")) ? "添加" : "修改");
        realname_text.setText(text("realname"));
        changeRealname.setText(TextUtils.isEmpty(text("realname")) ? "填写" : "修改");
        zfbNumber_text.setText(text("withdraw_to"));
        bingding_zfb_txt.setText(TextUtils.isEmpty(text("withdraw_to")) ? "未绑定" : "已绑定");
        weixin_binding_right_txt.setText(TextUtils.isEmpty(text("wechat_openid")) ? "未绑定" : "已绑定");
        // default_img is shown while the avatar loads and when the load fails.
        Glide.with(this).load(text("avatar")).apply(new RequestOptions().placeholder(R.mipmap.default_img).error(R.mipmap.default_img)).into(user_logo);

        // MOBILE is a pref of its own, outside USERINFO; with no mobile, the change-phone button
        // is hidden and the row reads as unbound.
        String mobile = String.valueOf(SharedPreferencesUtils.get(this, "MOBILE", ""));
        bingding_mobile_txt.setText(TextUtils.isEmpty(mobile) ? "未绑定" : mobile);
        findViewById(R.id.chagedPhone).setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        // PAY_PASSWORD is "1" once a pay password is set; then the set row hides and the change
        // row shows, so exactly one of the two is visible.
        boolean hasPayPassword = "1".equals(String.valueOf(SharedPreferencesUtils.get(this, "PAY_PASSWORD", "0")));
        findViewById(R.id.rl_set_password).setVisibility(hasPayPassword ? View.GONE : View.VISIBLE);
        findViewById(R.id.chagedPWD).setVisibility(hasPayPassword ? View.VISIBLE : View.GONE);
        // TBAUTH defaults to 1, meaning not yet authorized. The pref must be stored as an Integer,
        // or the cast throws.
        taobao_shouquan.setText(1 == (int) SharedPreferencesUtils.get(this, "TBAUTH", 1) ? "未授权" : "已授权");
    }

    /**
     * A field of USERINFO, "" when it has none.
     */
    private String text(String key) {
        // A missing key, a JSON null and the literal text "null" all give "", so labels never show
        // "null".
        Object value = USERINFO.get(key);
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }

    /**
     * Asks for a new value of a profile field and saves it on the server, then in USERINFO.
     */
    private void editUserInfo(final String field, String title) {
        // Prefilled via text(), so an unset field starts empty rather than showing "null".
        final EditText input = new EditText(this);
        input.setText(text(field));
        new AlertDialog.Builder(this).setTitle(title).setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed empty input is rejected with a toast; the positive button has
                        // already dismissed the dialog, so the user must reopen it.
                        String value = input.getText().toString().trim();
                        if (TextUtils.isEmpty(value)) {
                            Toast.makeText(SettingMainActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MySelfService.getInstance(SettingMainActivity.this).updateUserInfo(field, value, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                            @Override
                            public void success(HashMap msg) {
                                if ("0".equals(String.valueOf(msg.get("code")))) {
                                    // On code "0", the reply's data replaces the whole USERINFO
                                    // pref, not just the edited field, and the page is redrawn
                                    // from it; any other code leaves the pref unchanged.
                                    SharedPreferencesUtils.put(SettingMainActivity.this, "USERINFO", new Gson().toJson(msg.get("data")));
                                    showUserInfo();
                                }
                                // The server's message is toasted whatever the code.
                                Toast.makeText(SettingMainActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(HashMap msg) {
                                Toast.makeText(SettingMainActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                            }
                        }, SettingMainActivity.this));
                    }
                }).show();
    }

    /**
     * Opens the mobile screen with binding extras; showUserInfo rereads MOBILE when this screen
     * resumes.
     */
    private void bindMobile() {
        Intent intent = new Intent(this, MyLoginMobileActivity.class);
        intent.putExtra("isAllowJump", false);
        intent.putExtra("isBind", true);
        startActivity(intent);
    }

    @OnClick(R.id.right_text_layout)
    public void onEditBtnClick() {
        // Same dialog as the nickname row.
        changeNickname();
    }

    @OnClick(R.id.bingding_mobile_layout)
    public void setMobile() {
        bindMobile();
    }

    /**
     * The change button and the binding row open the same screen.
     */
    @OnClick(R.id.chagedPhone)
    public void chagedPhone() {
        bindMobile();
    }

    @OnClick(R.id.changeNickname)
    public void changeNickname() {
        editUserInfo("nickname", "修改昵称");
    }

    @OnClick(R.id.weixNumber_layout)
    public void addWeiNumber() {
        editUserInfo("wx_number", "微信号");
    }

    @OnClick(R.id.changeRealname)
    public void changeRealname() {
        editUserInfo("realname", "真实姓名");
    }

    /**
     * Opens the server setting; coming back with other servers reloads the config from them.
     */
    @OnClick(R.id.setting_ip)
    public void onSettingIPClcik(View view) {
        // Records both base URLs before leaving, so onActivityResult can tell whether
        // SettingIpActivity changed either of them.
        server = Url.getInstance().BASEURL + Url.getInstance().BASE_HTML_URL;
        startActivityForResult(new Intent(this, SettingIpActivity.class), REQUEST_SETTING_IP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If either URL differs on return, for example BASEURL changed
        // while BASE_HTML_URL did not, the app restarts at TransferStationActivity and this screen
        // closes; with the same URLs it stays open.
        if (requestCode == REQUEST_SETTING_IP && !(Url.getInstance().BASEURL + Url.getInstance().BASE_HTML_URL).equals(server)) {
            startActivity(new Intent(this, TransferStationActivity.class));
            finish();
        }
    }

    @OnClick(R.id.checkappupdate)
    public void checkappupdate() {
        UpdateAppUtil.getInstance(this).updateApp(true, null);
    }

    @OnClick(R.id.setting_clear)
    public void clearMemory() {
        // The size label is recomputed right after clearing, so it shows what remains.
        CacheUtils.getInstance().clearAllCache(this);
        totalcachesize.setText(CacheUtils.getInstance().getTotalCacheSize(this));
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.exit_login)
    public void exitLoginClick() {
        new CommomDialog(this, R.style.dialog, "确定要退出登录吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Only these session keys are removed; TBAUTH and the server URLs survive
                    // sign-out, so the next user starts with the previous authorization state.
                    for (String key : new String[]{"TOKEN", "USERID", "USERINFO", "MOBILE", "PAY_PASSWORD"}) {
                        SharedPreferencesUtils.remove(SettingMainActivity.this, key);
                    }
                    // finish() drops this screen, so going back from the login screen does not
                    // reopen the signed-out settings.
                    startActivity(new Intent(SettingMainActivity.this, LoginSelectActivity.class));
                    finish();
                }
            }
        }).setTitle("退出登录").show();
    }

    @OnClick(R.id.messageremind_layout)
    public void settingMsgRemid() {
        // The system notification settings screen reads which app to show from EXTRA_APP_PACKAGE.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    @OnClick(R.id.bingding_zfb_layout)
    public void bindingZFB() {
        startActivity(new Intent(this, BindingZfbActivity.class));
    }

    @OnClick(R.id.bingding_wx_layout)
    public void bindingWX() {
        // The WeChat binding screen opens only when WeChat is installed; otherwise the user just
        // gets a toast.
        if (ShareUtils.getInstance(this).isWeiXinAppInstall()) {
            startActivity(new Intent(this, BindUnbindWxActivity.class));
        } else {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The row is hidden: labels are an H5 page of the web side, opened as BaseObject opens one.
     */
    @OnClick(R.id.myLabelLayout)
    public void myLabelClick() {
        Intent intent = new Intent(this, AutoWebViewActivity1.class);
        // The page lives under BASE_HTML_URL, so changing the server also changes where it loads
        // from.
        intent.putExtra("url", Url.getInstance().BASE_HTML_URL + "/mylabel");
        startActivity(intent);
    }

    /**
     * The only password the app has is the pay password.
     */
    @OnClick(R.id.chagedPWD)
    public void chagedPWD() {
        // Leads to the same SMS screen used to set a password, which overwrites the existing pay
        // password.
        setTransactionPWD();
    }

    @OnClick(R.id.rl_set_password)
    public void setTransactionPWD() {
        startActivity(new Intent(this, MySmsTransactionPasswordActivity.class));
    }

    @OnClick(R.id.privacy_settings_layout)
    public void setPrivacy() {
        startActivity(new Intent(this, PrivacySettingsActivity.class));
    }

    @OnClick(R.id.taobaorenzheng)
    public void taobaorenzheng() {
        // A TBAUTH of 1, which is also the default, starts authorization at OAUTHURL; any other
        // value only toasts that it is done.
        if (1 == (int) SharedPreferencesUtils.get(this, "TBAUTH", 1)) {
            BaiChuanUtils.getInstance(this).auth(AppApplication.OAUTHURL);
        } else {
            Toast.makeText(this, "已完成淘宝授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clicks are wired by ButterKnife, so the inherited click hook has nothing to do here.
     */
    @Override
    public void onClick(View view) {
    }
}
