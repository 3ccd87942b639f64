/*
 * Shows the app version, the links to the three agreement screens and the update check.
 * onCreateView binds the views, fills in the version text and creates the Handler. It then asks
 * UpdateAppUtil to check for an update without prompting, passing the Handler for the reply. Reply
 * 0 sets the status label to the new-version text and reply 201 sets the no-update text. Tapping
 * the update row starts the interactive update only while the label shows the new-version text, so
 * the label also holds the update state.
 */
package com.by.yuquan.app.myselft;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.appupdate.UpdateAppUtil;
import com.by.yuquan.app.base.dialog.CommomDialog;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.ClickUtils;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.isupdate_app_txt)
    public TextView isupdate_app_txt;
    @BindView(R.id.rl_version)
    public RelativeLayout rl_version;
    private Handler handler;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.aboutfragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
       // Must follow bind, because initView writes to the bound views.
       initView();

       try {
           initHander();
       }catch (Exception e){
           e.printStackTrace();
       }
       // Runs after initHander, so the reply target already exists.
       UpdateAppUtil.getInstance(getContext()).updateApp(false,handler);
        return mView;
    }

    private void  initHander() throws Exception{
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    // Other codes leave the label as laid out. Exceptions are ignored, such as
                    // those caused by fields nulled after unbind.
                    switch (message.what) {
                        case 0:
                            isupdate_app_txt.setText("发现新版本");
                            break;
                        case 201:
                            isupdate_app_txt.setText("暂无更新");
                            break;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
    }
    private void initView() {
        setTitleName("关于我们");
        version.setText(AppUtils.getVerName(getContext()));
        rl_version.setOnClickListener((v)->{
            // The dialog text is built as HTML and then turned into a plain String, so the <br/>
            // becomes a line break.
            CommomDialog  commomDialog = new CommomDialog(getContext(), R.style.dialog, String.valueOf(Html.fromHtml("App版本："+AppUtils.getVerName(getContext())+"<br/>接口版本：" + AppUtils.getAppVersion())), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            }).setTitle("");
            // Only the confirm button is shown, and it only dismisses the dialog.
            commomDialog.isShowCancel(View.GONE);
            commomDialog.show();
        });

    }

    @OnClick(R.id.jiaoyixieyi)
    public void jiaoyixieyi(){
        // Each link proceeds only when isFastClick() returns true. It passes the type as a string,
        // which AboutAgreementActivity parses: 3 here, 2 for the user agreement, 1 for the privacy
        // policy.
        if (ClickUtils.isFastClick()){
            Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        }
    }
    @OnClick(R.id.userxieyi)
    public void userxieyi(){
        if (ClickUtils.isFastClick()){
            Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        }
    }

    @OnClick(R.id.yinsizhengce)
    public void yinsizhengce(){
        if (ClickUtils.isFastClick()){
            Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }

    @OnClick(R.id.updateApp)
    public void updateApp(){
        // The label is compared with the exact text set for reply 0, so the update starts only
        // after a positive check. This call passes no Handler.
        if (ClickUtils.isFastClick()&&"发现新版本".equals(String.valueOf(isupdate_app_txt.getText()))){
            UpdateAppUtil.getInstance(getContext()).updateApp(true,null);
        }
    }
}
