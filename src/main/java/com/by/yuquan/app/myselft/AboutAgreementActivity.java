/*
 * Shows one of three agreement texts, chosen by the string extra "type". Types 1 and 3 come from
 * MySelfService.getSecret, using the secret and service keys of its data map. Type 2 comes from
 * getAgreement, whose data value is the text itself. onCreate parses the type, sets the title and
 * starts the request. The success callback posts to a main-thread Handler, which renders the text
 * as HTML in tvContent, or shows a centred toast when the text is empty.
 */
package com.by.yuquan.app.myselft;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * 关于我们-隐私政策，用户协议和平台服务协议及规则
 */
public class AboutAgreementActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Stays 1 when the extra is missing or not numeric.
     */
    private int type = 1;// 1隐私政策,2用户服务条款，3平台服务

    private Handler handler;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_agreement);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        try {
            // The extra is a string, such as "3" from AboutFragment. A null extra becomes the text
            // "null", Integer.valueOf throws, and the catch leaves type at 1.
            type = Integer.valueOf(String.valueOf(intent.getStringExtra("type")));
        } catch (Exception e) {

        }
        initView();
        dealData();
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        // Any type other than 1, 2 or 3 leaves the title unset.
        switch (type) {
            case 1:
                setTitleName("隐私政策");
                break;
            case 2:
                setTitleName("用户服务协议");
                break;
            case 3:
                setTitleName("平台服务协议和交易规则");
                break;
        }
    }

    private void dealData() {
        // Created on the main thread in onCreate, so the posted Runnables run there. It must exist
        // before either request can succeed.
        handler = new Handler();
        // Only type 2 uses the agreement endpoint. Types 1 and 3, and any other value, use
        // getSecret.
        if (2 == type) {
            requestAgreementData();
        } else {
            requestSecretData();
        }
    }

    // 隐私政策,平台协议
    private void requestSecretData() {
        MySelfService.getInstance(this).getSecret(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap data = (HashMap) msg.get("data");
                            String result;
                            // Type 1 reads secret. Every other type that reaches here, normally 3,
                            // reads service.
                            if (1 == type) {
                                // 隐私政策
                                result = String.valueOf(data.get("secret"));
                            } else {
                                result = String.valueOf(data.get("service"));
                            }
                            // String.valueOf turns a missing key into "null", which is not empty,
                            // so the toast appears only for a truly empty string.
                            if (TextUtils.isEmpty(result)) {
                                Toast toast = Toast.makeText(AboutAgreementActivity.this, "后台未配置,请联系管理员", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                tvContent.setText(Html.fromHtml(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(HashMap map) {

            }
        }, this));
    }

    // 用户协议
    private void requestAgreementData() {
        MySelfService.getInstance(this).getAgreement(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Here data is the agreement text itself, not a map.
                            String result = String.valueOf(msg.get("data"));
                            if (TextUtils.isEmpty(result)) {
                                Toast toast = Toast.makeText(AboutAgreementActivity.this, "后台未配置,请联系管理员", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                tvContent.setText(Html.fromHtml(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(HashMap map) {

            }
        }, this));
    }
}
