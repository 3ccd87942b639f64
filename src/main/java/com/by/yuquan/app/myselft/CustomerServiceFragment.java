/*
 * Contact-support screen. After the view is created it sets the title and requests the support
 * details from MySelfService.user_service_qrcode. A success posts the data map to a Handler as
 * message 0, which fills in the service-hours label and the account text. The copy button and the
 * add button both copy that account text to the clipboard and launch the external app's launcher
 * activity, named by package and class. The add button and the close icon also hide the rlPartA
 * panel.
 */
package com.by.yuquan.app.myselft;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.RoundImageView;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

public class CustomerServiceFragment extends BaseFragment {

    @BindView(R.id.service_weixin)
    public TextView service_weixin;
    @BindView(R.id.service_time)
    public TextView service_time;
    private Handler handler;
    @BindView(R.id.btn_goAdd)
    Button btnGoAdd;
    @BindView(R.id.riv_imageview)
    RoundImageView rivImageview;
    @BindView(R.id.iv_closeWin)
    ImageView ivCloseWin;
    @BindView(R.id.rl_partA)
    RelativeLayout rlPartA;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.customerservicefragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler is created before initData, so even a fast response has a target.
        initHandler();
        initView();
        initData();
    }

    private void initView() {
        setTitleName("联系客服");

    }

    @OnClick(R.id.fuzhi)
    public void fuzhi(){
        // Copies and launches only when isFastClick() returns true.
        if ( ClickUtils.isFastClick()){
            copyAndGoWx();
        }
    }

    @OnClick(R.id.iv_closeWin)
    public void onIvCloseWinClicked() {
        rlPartA.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_goAdd)
    public void onBtnGoAddClicked() {
        if ( ClickUtils.isFastClick()){
            copyAndGoWx();
            // The panel is hidden only after the launch has been requested.
            rlPartA.setVisibility(View.GONE);
        }

    }

    /**
     * 复制客服微信号并打开微信
     */
    private void copyAndGoWx() {
        ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the label currently shows, so before the request succeeds this is the
        // layout's initial text.
        ClipData myClip = ClipData.newPlainText("text", service_weixin.getText().toString());
        myClipboard.setPrimaryClip(myClip);
        Intent intent = new Intent();
        // An explicit package and activity are targeted, so the intent resolves only when that
        // package is installed; without it the user is told so.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts the other app in its own task instead of on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        HashMap data = (HashMap) msg.obj;
                        // String.valueOf turns missing keys into the text "null", which is then
                        // shown as is. For example, openday "Mon-Fri" and opentime "9:00-18:00"
                        // give the label prefix followed by "Mon-Fri 9:00-18:00".
                        String openday = String.valueOf(data.get("openday"));
                        String opentime = String.valueOf(data.get("opentime"));
                        String wechat = String.valueOf(data.get("wechat"));
                        service_time.setText("服务时间："+openday+" "+opentime);
                        service_weixin.setText(wechat);
                        break;
                }
                return false;
            }
        });
    }

    private void initData() {
        MySelfService.getInstance(getContext()).user_service_qrcode(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // A response without data sends nothing, so the labels keep their layout text.
                if(msg.get("data") != null) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = msg.get("data");
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(HashMap map) {

            }
        }, this));
    }


}
