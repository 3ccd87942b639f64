/*
 * Shows two switches that hide the user's personal information and orders. It loads their current
 * values from MySelfService when the screen opens and sends each tap back to it. Replies are
 * posted through a Handler to the thread that created it, and switch and field updates run there.
 * The fields userIsTrue and orderIsTrue mirror the switches, and true means hidden. When a save
 * reply is not code "0", the switch and its field are flipped back and a toast is shown.
 */
package com.by.yuquan.app.myselft.setting;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;

public class PrivacySettingsActivity extends BaseActivity {

    @BindView(R.id.sb_ios_grxxyc)
    SwitchButton sbIosGrxxyc;
    @BindView(R.id.sb_ios_ddyc)
    SwitchButton sbIosDdyc;

    /**
     * True when personal information is hidden, that is when the server's if_show_user is anything
     * but "1". It is kept in step with sbIosGrxxyc so that a rejected save can be undone.
     */
    private boolean userIsTrue;
    private boolean orderIsTrue;
    /**
     * Created in initView on the thread running onCreate, before any request is sent, so every
     * callback can post its UI work back to that thread.
     */
    private Handler handler;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        unbinder = ButterKnife.bind(this);
        // initView must come first, because it creates the handler that the callbacks started by
        // dealData post to.
        initView();
        dealData();
    }

    private void initView() {
        setTitleName("隐私设置");
        handler= new Handler();
    }

    private void dealData() {
        requestResult();
    }

    private void requestResult(){
        MySelfService.getInstance(this).getPrivacySettings(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(final HashMap msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the reply holds no "data" map, the next line throws and the catch
                            // below leaves both switches unchanged.
                            if (msg != null && msg.size() > 0) {
                                HashMap data = (HashMap) msg.get("data");
                                String if_show_user = String.valueOf(data.get("if_show_user"));
                                String if_show_order = String.valueOf(data.get("if_show_order"));
                                // The server stores show flags while the switch means hide, hence
                                // the negation. For example, if_show_user "1" gives false and an
                                // unchecked switch, while "0", or "null" from an absent key, gives
                                // true.
                                userIsTrue = !if_show_user.equals("1");
                                sbIosGrxxyc.setChecked(userIsTrue);
                                orderIsTrue=!if_show_order.equals("1");
                                sbIosDdyc.setChecked(orderIsTrue);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void fail(HashMap msg) {

            }
        },this));
    }

    private void requestSetResult(final String type, boolean show){
        MySelfService.getInstance(this).setPrivacySettings(type,show, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(final HashMap msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg != null && msg.size() > 0) {
                            String code=String.valueOf(msg.get("code"));
                            // Only the exact text "0" counts as success. An absent code becomes
                            // "null" and is treated as a rejection.
                            if (TextUtils.isEmpty(code) || !"0".equals(code)) {
                                Toast toast = Toast.makeText(PrivacySettingsActivity.this, "设置失败,请重试", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Any type other than "user" is treated as the order switch.
                                // Negating restores the state from before the tap, because
                                // onViewClicked stored the new switch state in the field.
                                if (type.equals("user")) {
                                    userIsTrue = !userIsTrue;
                                    sbIosGrxxyc.setChecked(userIsTrue);
                                } else {
                                    orderIsTrue = !orderIsTrue;
                                    sbIosDdyc.setChecked(orderIsTrue);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(HashMap msg) {
                // A failed request is refused as a rejection is: the toggle is undone.
                success(msg);
            }
        },this));
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.sb_ios_grxxyc, R.id.sb_ios_ddyc})
    public void onViewClicked(View view) {
        long timeNow = System.currentTimeMillis();//获取系统当前时间
        switch (view.getId()) {
            case R.id.sb_ios_grxxyc:
                // The switch has already toggled when the click arrives, so isChecked is the new
                // state. The request sends its negation because checked means hidden, so checking
                // the switch sends show=false.
                userIsTrue=sbIosGrxxyc.isChecked();
                requestSetResult("user",!userIsTrue);
                break;
            case R.id.sb_ios_ddyc:
                orderIsTrue=sbIosDdyc.isChecked();
                requestSetResult("order",!orderIsTrue);
                break;
        }
    }
}
