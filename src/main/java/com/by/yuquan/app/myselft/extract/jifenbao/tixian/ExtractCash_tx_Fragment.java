/*
 * Shows a cash-withdrawal screen. Each resume fetches withdrawal settings through MySelfService,
 * plus a separate balance when the host intent sets "islaxin". The callbacks post Messages to a
 * Handler, which updates the views and stores the limits (withdraw_size, withdraw_multiple,
 * credit3) read later by the fill-all and submit handlers. The payout channel lives in TIXIAN_TYPE
 * and is set both by the two check boxes and by initPaytypeView, which combines server flags with
 * the USERINFO JSON cached in shared preferences. Submitting checks the stored phone and password
 * state, validates the amount, collects the transaction password in a dialog and posts the
 * withdrawal; a success reply triggers a reload.
 */
package com.by.yuquan.app.myselft.extract.jifenbao.tixian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.base.dialog.TransactionPwdDialog;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.myselft.setting.BindUnbindWxActivity;
import com.by.yuquan.app.myselft.setting.BindingZfbActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

public class ExtractCash_tx_Fragment extends BaseFragment {

    @BindView(R.id.right_text_layout)
    public LinearLayout right_text_layout;

    @BindView(R.id.right_text)
    public TextView right_text;

    @BindView(R.id.ketixian)
    public TextView ketixian;

    @BindView(R.id.tixian_guize)
    public TextView tixian_guize;

    @BindView(R.id.cash_number)
    public EditText cash_number;

    @BindView(R.id.zhifubao_num_txt)
    public TextView zhifubao_num_txt;

    @BindView(R.id.zhifubao_layout)
    public RelativeLayout zhifubao_layout;

    @BindView(R.id.weixin_layout)
    public RelativeLayout weixin_layout;

    @BindView(R.id.gobing_wx)
    public TextView gobing_wx;

    @BindView(R.id.gobing_zfb)
    public TextView gobing_zfb;

    @BindView(R.id.check_zfb)
    public CheckBox check_zfb;

    @BindView(R.id.check_wx)
    public CheckBox check_wx;

    @BindView(R.id.weixin_num_txt)
    public TextView weixin_num_txt;

    @BindView(R.id.tixian_name)
    public TextView tixian_name;

    /**
     * In tixian, "0" maps to pay type alipay and "1" to wxpay. It starts as "0", so alipay is
     * chosen until a check box or initPaytypeView changes it.
     */
    private String TIXIAN_TYPE="0";
    private String TAG="ExtractCash_tx_Activity";

    private Handler handler;

    /**
     * Read from the host activity's intent extra "islaxin". When true, the balance comes from
     * laxin_balance through message 5 instead of credit3, and the flag is passed to alipayCash.
     */
    private boolean ISLAXIN=false;
    private String alipay="";
    private String wxpay="";
    /**
     * A withdraw_multiple of 0 means no multiple rule applies. withdraw_multiple and withdraw_size
     * keep their previous values when a later parse fails. credit3 is the available balance used
     * by the fill-all check.
     */
    private int withdraw_multiple=0;
    private double withdraw_size=0;
    private double credit3=0;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and click handlers through the generated
        // binding class, and the returned Unbinder is kept in unbinder.
        mView=inflater.inflate(R.layout.extractcash_tx_fragment_layout,null);
        unbinder = ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ISLAXIN must be set before initData runs in onResume, because it decides which requests
        // are made and which balance is shown.
        ISLAXIN=getActivity().getIntent().getBooleanExtra("islaxin",false);
        if(ISLAXIN){
            initLaXinView();
        }
        loadingDialog=new LoadingDialog(getActivity(),R.style.common_dialog);
        // The handler has to exist before onResume calls initData, since every network callback
        // posts to it. onViewCreated runs before onResume, so this order holds.
        initHandler();
        initView();
    }


    private void initView() {
        setTitleName("提现");
        right_text.setTextColor(Color.parseColor("#FF666666"));
        right_text.setText("明细");
        right_text_layout.setVisibility(View.GONE);

        // Each listener acts only on becoming checked. Checking one box unchecks the other, and
        // that box's listener sees false and does nothing, so TIXIAN_TYPE follows the box checked
        // last. Unchecking a box by hand leaves TIXIAN_TYPE unchanged.
        check_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    check_zfb.setChecked(false);
                    TIXIAN_TYPE="1";
                }
            }
        });
        check_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    check_wx.setChecked(false);
                    TIXIAN_TYPE="0";
                }
            }
        });
    }

    private void initLaXinView() {
        tixian_name.setText("可提现收益(元)");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        // Reloading on every resume refreshes the balance and the bound-account rows after
        // returning from the binding or password screens.
        initData();
        super.onResume();
    }

    private void initHandler() {
        // Message codes: 0 carries withdraw info, 1 means the withdrawal succeeded, 2 caches user
        // info, 3 opens the login screen, and 5 carries the laxin balance.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case 0:
                        // Kept in a field because initPaytypeView, called from initDataView, reads
                        // the alipay and wxpay flags from it.
                        tixianData=(HashMap)message.obj;
                        initDataView(tixianData) ;
                        break;
                    case 1:
                        Toast.makeText(getContext(),"提现成功",Toast.LENGTH_SHORT).show();
                        // Refetches data so the balance label reflects the completed withdrawal.
                        initData();
                        break;
                    case 2:
                        HashMap jsonObject= (HashMap)message.obj;
                        // Stores the user map as JSON under USERINFO, the same key initPaytypeView
                        // parses. The token and uid are stored as strings, so a missing key is
                        // written as "null".
                        SharedPreferencesUtils.put(getContext(),"USERINFO",new Gson().toJson(jsonObject));
                        SharedPreferencesUtils.put(getContext(),"TOKEN",String.valueOf(jsonObject.get("token")));
                        SharedPreferencesUtils.put(getContext(),"USERID",String.valueOf(jsonObject.get("uid")));
                        break;
                    case 3:
                        Intent intent=new Intent(getContext(), MyLoginMobileActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        try{
                            initLaxinDataView((HashMap)message.obj);
                        }catch (Exception p){

                        }

                        break;
                }
                // Returning false also lets Handler.handleMessage run, and that method is empty by
                // default.
                return false;
            }
        });
    }

    private String txgz;
    private HashMap tixianData;
    /**
     * The outer try covers everything. In normal mode a missing or non-numeric credit3 becomes the
     * string "null", which Double.valueOf rejects, so the error is logged and both the rule text
     * and initPaytypeView are skipped.
     */
    private void initDataView( HashMap data) {
        try{
            if(data.get("remark")!=null){
                txgz=String.valueOf(data.get("remark"));
            }
            if(!ISLAXIN){
                // Only the normal mode takes its balance here; in laxin mode initLaxinDataView
                // sets credit3 from message 5, so the two responses never overwrite each other.
                credit3= Double.valueOf(String.valueOf(data.get("credit3")));
                ketixian.setText("￥"+String.valueOf(credit3));
            }
            String withdraw_charge=String.valueOf(data.get("withdraw_charge"));
            try{
                // Each parse has its own try, so one bad field keeps that field's old value
                // without stopping the rest.
                withdraw_multiple =Integer.valueOf(String.valueOf(data.get("withdraw_multiple")));
            }catch (Exception p){}
            try{
                withdraw_size =Double.valueOf(String.valueOf(data.get("withdraw_size")));
            }catch (Exception p){}

            // The double is appended as is, so withdraw_size 10 reads "最小提现金额为10.0元".
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append("最小提现金额为");
            stringBuffer.append(withdraw_size);
            stringBuffer.append("元");
            tixian_guize.setText(stringBuffer.toString());
            initPaytypeView();
        }catch (Exception s){
            Log.e(TAG,"------------------");
        }
    }


    @OnClick(R.id.show_guize_layout)
    public void showGuizeClick(){
        // txgz stays null until a response with remark arrives.
        new NoTransactionPwdDialog(getContext(),R.style.common_dialog, txgz, "确定", new NoTransactionPwdDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean b) {
                dialog.dismiss();
            }
        }).show();
    }

    private void initLaxinDataView( HashMap data) {
        if(ISLAXIN){
            // Both values must parse before the label changes. A missing key gives "null", which
            // throws, and the handler's case 5 swallows the exception.
            Double prospect= Double.valueOf(String.valueOf(data.get("prospect")));
            credit3= Double.valueOf(String.valueOf(data.get("laxin_balance")));
            ketixian.setText("￥"+String.valueOf(credit3));
        }
    }

    private void initPaytypeView() {
        // Gson returns null for an empty string, so a missing USERINFO returns early and leaves
        // the rows as laid out.
        String json = String.valueOf(SharedPreferencesUtils.get(getContext(), "USERINFO", ""));
        HashMap USERINFO;
        try {
            USERINFO = new Gson().fromJson(json, HashMap.class);
            if(USERINFO==null)return;
        } catch (Exception e) {
            return;
        }
        String zhifubao_number="";
        String wx_number="";
        String wechat_openid="";
        String nickname="";
        try{
            // The flags are read as strings, so "1" enables a channel. A missing key gives "null",
            // which falls into the hide branch below unless both flags are "0".
            alipay =String.valueOf(tixianData.get("alipay"));
            wxpay =String.valueOf(tixianData.get("wxpay"));
            if(USERINFO.get("wechat_openid")!=null){
                wechat_openid =String.valueOf(USERINFO.get("wechat_openid"));
            }
            nickname =String.valueOf(USERINFO.get("nickname"));
            if(USERINFO.get("wx_number")!=null){
                wx_number =String.valueOf(USERINFO.get("wx_number"));
            }
            if(USERINFO.get("withdraw_to")!=null){
                zhifubao_number =String.valueOf(USERINFO.get("withdraw_to"));
            }
        }catch (Exception v){
            System.out.print("=======无绑定相关支付信息=========");
        }

        // Example: alipay "0" with wxpay "1" hides the alipay row and forces TIXIAN_TYPE to "1".
        // When both flags are "0", neither row changes. When alipay is "1", the row shows the
        // bound account with its check box, or a bind link when no account is bound.
        if("1".equals(alipay)){
            try{
                if(TextUtils.isEmpty(zhifubao_number)){
                    zhifubao_num_txt.setText("(未绑定)");
                    gobing_zfb.setVisibility(View.VISIBLE);
                    check_zfb.setVisibility(View.GONE);
                }else{
                    zhifubao_num_txt.setText("("+zhifubao_number+")");
                    gobing_zfb.setVisibility(View.GONE);
                    check_zfb.setVisibility(View.VISIBLE);
                }

            }catch (Exception r){
                zhifubao_num_txt.setText("");
            }
        }else if("0".equals(alipay)&&"0".equals(wxpay)){}else{
            zhifubao_layout.setVisibility(View.GONE);
            TIXIAN_TYPE="1";
        }

        // Mirrors the alipay branch. Example: wxpay "0" with alipay "1" hides the WeChat row and
        // forces TIXIAN_TYPE to "0".
        if("1".equals(wxpay)){
            try{
                // The literal "null" also counts as unbound here.
                if(TextUtils.isEmpty(wechat_openid)||"null".equals(wechat_openid)){
                    weixin_num_txt.setText("(未绑定)");
                    gobing_wx.setVisibility(View.VISIBLE);
                    check_wx.setVisibility(View.GONE);
                }else{
                    // The label prefers wx_number, then nickname; when both are empty it shows
                    // "()".
                    String wxnic="";
                    if(!TextUtils.isEmpty(wx_number)){
                        wxnic=wx_number;
                    }else if(!TextUtils.isEmpty(nickname)){
                        wxnic=nickname;
                    }else{
                        weixin_num_txt.setText("");
                    }
                    weixin_num_txt.setText("("+wxnic+")");
                    gobing_wx.setVisibility(View.GONE);
                    check_wx.setVisibility(View.VISIBLE);
                }
            }catch (Exception r){
                weixin_num_txt.setText("");
            }
        }else if("0".equals(alipay)&&"0".equals(wxpay)){}else{
            weixin_layout.setVisibility(View.GONE);
            TIXIAN_TYPE="0";
        }
    }

    @OnClick(R.id.tiquAll_layout)
    public void tiquAll_layout() {
        // Example: with credit3 57.3 and multiple 10, floor(5.73) is 5, so the field gets "50.0".
        // With multiple 0 the whole balance is filled in. When the minimum exceeds the balance,
        // only a toast appears.
        if(withdraw_size>credit3){
            Toast.makeText(getContext(),"提现金额不足",Toast.LENGTH_SHORT).show();
        }else{
            if(withdraw_multiple!=0){
                // round down to a whole multiple of withdraw_multiple
                cash_number.setText(String.valueOf(Math.floor(credit3/withdraw_multiple)*withdraw_multiple));
            }else{
                cash_number.setText(String.valueOf(credit3));
            }
        }

    }
    @OnClick(R.id.submit)
    public void tixian(){
        // Runs before any validation. When it returns false, that check has already shown its own
        // prompt and nothing more happens here.
        boolean isSetTransactionPassword = checkIsSetTransactionPassword();
        try{
            // 已经注册了，则进行提现操作，首先判断提现金额
            if(isSetTransactionPassword){
                if(TextUtils.isEmpty(String.valueOf(cash_number.getText()))){
                    Toast.makeText(getContext(),"提现金额不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // A non-numeric entry such as "." makes Double.valueOf throw, and the outer
                    // catch ends the click silently.
                    double numm=Double.valueOf(String.valueOf(cash_number.getText()));
                    if(withdraw_size>numm){
                        Toast.makeText(getContext(),"提现金额必须大于最小提现额度",Toast.LENGTH_SHORT).show();
                    }else if(withdraw_multiple !=0&&numm% withdraw_multiple !=0){
                        Toast.makeText(getContext(),"提现金额必须是"+ withdraw_multiple +"倍数",Toast.LENGTH_SHORT).show();
                    }else {
                        String pay_type="";
                        if("0".equals(TIXIAN_TYPE)){
                            pay_type="alipay";
                        }else if("1".equals(TIXIAN_TYPE)){
                            pay_type="wxpay";
                        }

                        if(TextUtils.isEmpty(pay_type)){
                            Toast.makeText(getContext(),"请选择收款类型",Toast.LENGTH_SHORT).show();
                        }else{
                            // 弹出提现窗口，收集交易密码
                            String pyt=pay_type;
                            // The price is the parsed double as text, so an entry of "50" is sent
                            // as "50.0".
                            String price=String.valueOf(numm);
                            new TransactionPwdDialog(getContext(), R.style.common_dialog,
                                    "提现", price, new TransactionPwdDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm, String content) {
                                    // Posts only when the password was confirmed.
                                    dialog.dismiss();
                                    if (confirm) {
                                        post_tixian(price, pyt,content);
                                    }
                                }
                            }).show();
                        }
                    }
                }
            }
        }catch (Exception p){

        }
    }

    private void post_tixian(String price, String pyt,String transactionPassword){
        // One service call covers both channels, with pyt choosing between them. Only a reply
        // whose code is "0" sends message 1; any other reply or a failure shows nothing.
        MySelfService.getInstance(getContext()).alipayCash(price,pyt,ISLAXIN, transactionPassword,new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if("0".equals(String.valueOf(msg.get("code")))){
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void fail(HashMap map) {

            }
        },ExtractCash_tx_Fragment.this));
    }

    /**
     * 判断是否设置了交易密码
     * @return true表示设置了，则进行业务操作，否则弹出提示框，引导设置交易密码
     */
    private boolean checkIsSetTransactionPassword() {
        // 没注册则进行提示
        boolean isSuccess=true;
        // The default is "", so a missing MOBILE opens the login screen in bind mode with
        // isAllowJump false and isBind true.
        String mobile = String.valueOf(SharedPreferencesUtils.get(getContext(), "MOBILE", ""));
        if(TextUtils.isEmpty(mobile)){
            Toast toast = Toast.makeText(getContext(), "您还未绑定手机号，赶快去设置吧~", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            Intent intent=new Intent(getContext(),MyLoginMobileActivity.class);
            intent.putExtra("isAllowJump",false);
            intent.putExtra("isBind",true);
            startActivity(intent);
            isSuccess=false;
        }else {
            // 已经注册了，判断是否设置了交易密码，没有则进行提示
            String pay_password = String.valueOf(SharedPreferencesUtils.get(getContext(), "PAY_PASSWORD", "0"));
            if("0".equals(pay_password)){
                new NoTransactionPwdDialog(getContext(),R.style.common_dialog, "还未设置交易密码，快去设置吧~", "去设置", new NoTransactionPwdDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        startActivity(new Intent(getContext(), MySmsTransactionPasswordActivity.class));
                    }
                }).show();
                isSuccess=false;
            }
        }

        return isSuccess;
    }

    private void initData(){
        // In laxin mode two requests are in flight and may answer in any order. Their messages
        // write different fields, so the order does not matter.
        if(ISLAXIN){
            MySelfService.getInstance(getContext()).getUser_usernewInfo( new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {

                    HashMap data=(HashMap) msg.get("data");
                    if(data!=null){
                        Message message=new Message();
                        message.what=5;
                        message.obj=data;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void fail(HashMap map) {

                }
            },this));
        }

        // Runs in both modes. A response without data posts nothing, so the screen keeps its
        // previous values.
        MySelfService.getInstance(getContext()).getWithDrawInfo(1,new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                HashMap data=(HashMap) msg.get("data");
                if(data!=null){
                    Message message=new Message();
                    message.what=0;
                    message.obj=data;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(HashMap map) {

            }
        },this));
    }


    @OnClick(R.id.gobing_wx)
    public void gobing_wxClick(){
        // Binding WeChat is offered only when ShareUtils reports the WeChat app is installed.
        if(!ShareUtils.getInstance(getContext()).isWeiXinAppInstall()){
            Toast.makeText(getContext(),"未安装微信",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent=new Intent(getContext(),BindUnbindWxActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.gobing_zfb)
    public void gobing_zfbClick(){
        Intent intent=new Intent(getContext(),BindingZfbActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.right_text_layout)
    public void right_text_layout(){
        Intent intent=new Intent(getContext(),ExtractcashDetailed_tx_Activity.class);
        startActivity(intent);
    }
}
