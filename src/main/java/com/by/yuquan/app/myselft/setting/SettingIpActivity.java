/*
 * Lets the user point the app at one of three servers, production, test or a typed custom one, and
 * set an H5 page address. The three check boxes act as a single choice: each listener, on becoming
 * checked, sets service_utl and IPSTATE and unchecks the other two. The saved choice is restored
 * from SharedPreferences when the screen opens. Nothing takes effect until submit copies the
 * values into the Url singleton and stores them.
 */
package com.by.yuquan.app.myselft.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;

public class SettingIpActivity extends BaseActivity {
    @BindView(R.id.zhengshi)
    public CheckBox zhengshi;
    @BindView(R.id.ceshi)
    public CheckBox ceshi;
    @BindView(R.id.zidingyi)
    public CheckBox zidingyi;
    @BindView(R.id.zidingyi_layout)
    public LinearLayout zidingyi_layout;
    @BindView(R.id.h5Url)
    public EditText h5Url;
    @BindView(R.id.serviceUrl)
    public EditText serviceUrl;
    /**
     * Starts as the current base URL and is replaced whenever one of the three boxes becomes
     * checked.
     */
    private String service_utl = Url.getInstance().BASEURL;
    private String h5_url = Url.getInstance().BASE_HTML_URL;
    /**
     * 1 is production, 2 is test and 3 is custom. 2 is also the fallback when no ip_state has been
     * saved.
     */
    private int IPSTATE = 2;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingipactivity_layout);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitleName("服务IP设置");
        // Each listener acts only when its box becomes checked. The false events caused by
        // unchecking the other boxes are ignored, so the three listeners never call each other in
        // a loop.
        zhengshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    service_utl = "http://api.example";
                    zidingyi_layout.setVisibility(View.GONE);
                    IPSTATE = 1;
                    ceshi.setChecked(false);
                    zidingyi.setChecked(false);
                }
            }
        });
        ceshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    service_utl = "http://test-api.example";
                    zidingyi_layout.setVisibility(View.GONE);
                    IPSTATE = 2;
                    zhengshi.setChecked(false);
                    zidingyi.setChecked(false);
                }
            }
        });
        zidingyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    zidingyi_layout.setVisibility(View.VISIBLE);
                    // Shows the last saved custom URL, or the test address if none was saved, and
                    // adopts it as the pending service URL.
                    String ip_zdy_url = String.valueOf(SharedPreferencesUtils.get(SettingIpActivity.this, "ip_zdy_url", "http://test-api.example"));
                    serviceUrl.setText(ip_zdy_url);
                    service_utl = ip_zdy_url;
                    IPSTATE = 3;
                    zhengshi.setChecked(false);
                    ceshi.setChecked(false);
                }
            }
        });
        // The H5 address is restored on its own, separate from the chosen server mode.
        String ip_h5_url = String.valueOf(SharedPreferencesUtils.get(this, "ip_h5_url", "http://test-api.example/dist/#"));
        h5Url.setText(ip_h5_url);
        IPSTATE = (int) SharedPreferencesUtils.get(this, "ip_state", IPSTATE);
        // The listeners are registered before this restore so that checking a box here goes
        // through them and sets service_utl. A saved value outside 1 to 3 checks no box and keeps
        // the current Url.BASEURL.
        switch (IPSTATE) {
            case 1:
                zhengshi.setChecked(true);
                ceshi.setChecked(false);
                zidingyi.setChecked(false);
                break;
            case 2:
                zhengshi.setChecked(false);
                ceshi.setChecked(true);
                zidingyi.setChecked(false);
                break;
            case 3:
                zhengshi.setChecked(false);
                ceshi.setChecked(false);
                zidingyi.setChecked(true);
                break;
        }
    }

    @OnClick(R.id.submit)
    public void onSubmitClick() {
        // The settings are applied only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            // In custom mode this value is overwritten below with the text now in serviceUrl. That
            // way edits made after checking the box are what get applied and saved.
            Url.getInstance().BASEURL = service_utl;
            Url.getInstance().BASE_HTML_URL = h5Url.getText() + "";
            SharedPreferencesUtils.put(this, "ip_state", IPSTATE);
            SharedPreferencesUtils.put(this, "ip_h5_url", Url.getInstance().BASE_HTML_URL);
            // Only custom mode stores a server URL, because the production and test addresses are
            // fixed in the listeners.
            if (IPSTATE == 3) {
                Url.getInstance().BASEURL = serviceUrl.getText() + "";
                SharedPreferencesUtils.put(this, "ip_zdy_url", Url.getInstance().BASEURL);
            }
            // Called last, once BASEURL and BASE_HTML_URL hold their final values.
            Url.getInstance().setAttributeValue();
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
