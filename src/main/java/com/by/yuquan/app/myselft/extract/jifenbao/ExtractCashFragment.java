/*
 * Lets the user exchange points for cash paid to a bound Alipay or WeChat account. On each resume
 * the withdraw info is loaded and the balance, the rules and the payee channel are shown. The
 * channel is then adjusted to one the server enables, and the account text is read from the
 * USERINFO JSON in the prefs. Submitting first needs a set pay password, then a number at or above
 * withdraw_size and a whole multiple of withdraw_multiple. The pay-password dialog then sends
 * integralCash, and a success reloads the data.
 */
package com.by.yuquan.app.myselft.extract.jifenbao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.base.dialog.TransactionPwdDialog;
import com.by.yuquan.app.myselft.extract.jifenbao.tixian.ExtractcashDetailed_tx_Activity;
import com.by.yuquan.app.myselft.setting.BindUnbindWxActivity;
import com.by.yuquan.app.myselft.setting.BindingZfbActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Exchanges points to cash paid to the bound Alipay or WeChat account, with the minimum and
 * multiple rules and the pay password of the cash withdrawal.
 */
public class ExtractCashFragment extends BaseFragment {
    @BindView(R.id.right_text_layout)
    public LinearLayout right_text_layout;
    @BindView(R.id.right_text)
    public TextView right_text;
    @BindView(R.id.jifenbaoNum)
    public TextView jifenbaoNum;
    @BindView(R.id.ketixian)
    public TextView ketixian;
    @BindView(R.id.tixianzhong)
    public TextView tixianzhong;
    @BindView(R.id.zhifubao_logo)
    public ImageView zhifubao_logo;
    @BindView(R.id.zhifuName)
    public TextView zhifuName;
    @BindView(R.id.changedZhiFuType)
    public TextView changedZhiFuType;
    @BindView(R.id.tixian_guize)
    public TextView tixian_guize;
    @BindView(R.id.tishi_guize)
    public TextView tishi_guize;
    @BindView(R.id.zhanghao)
    public TextView zhanghao;
    @BindView(R.id.tixian_edt)
    public EditText tixian_edt;
    @BindView(R.id.jifenbaoNum_txt)
    public TextView jifenbaoNum_txt;
    @BindView(R.id.ketixian_txt)
    public TextView ketixian_txt;
    @BindView(R.id.tixianzhong_txt)
    public TextView tixianzhong_txt;

    private HashMap data;
    /**
     * "alipay" or "wxpay".
     */
    private String payType = "alipay";
    /**
     * Cash available to exchange, read from the server's credit3.
     */
    private double credit3 = 0;
    /**
     * Minimum amount for one exchange.
     */
    private double withdraw_size = 0;
    /**
     * The amount must be a whole multiple of this; 0 means no multiple rule.
     */
    private int withdraw_multiple = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.extractcash_fragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName("积分兑换");
        right_text.setText("明细");
    }

    /**
     * Reloaded on each return, so a binding or a new pay password shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        MySelfService.getInstance(getContext()).getWithDrawInfo(2, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Only the code "0" updates the screen; any other reply leaves the last values
                // showing.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    data = (HashMap) msg.get("data");
                    credit3 = Double.valueOf(String.valueOf(data.get("credit3")));
                    withdraw_size = Double.valueOf(String.valueOf(data.get("withdraw_size")));
                    withdraw_multiple = Integer.valueOf(String.valueOf(data.get("withdraw_multiple")));
                    jifenbaoNum.setText(String.valueOf(data.get("points")));
                    ketixian.setText(String.valueOf(data.get("credit3")));
                    tixianzhong.setText(String.valueOf(data.get("exchanging")));
                    tixian_guize.setText("最低兑换" + data.get("withdraw_size") + "元，" + data.get("rate") + "积分兑换1元");
                    tishi_guize.setText(String.valueOf(data.get("remark")));
                    // When the server does not enable the current channel ("1"), the other one is
                    // chosen. For example, payType alipay with alipay "0" becomes wxpay; the other
                    // channel is not checked here.
                    if (!"1".equals(data.get(payType))) {
                        payType = "alipay".equals(payType) ? "wxpay" : "alipay";
                    }
                    showPayType();
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        }, this));
    }

    private void showPayType() {
        // USERINFO is stored as a JSON string; an empty value parses to null with Gson and is then
        // replaced by an empty map.
        HashMap USERINFO = new Gson().fromJson(String.valueOf(SharedPreferencesUtils.get(getContext(), "USERINFO", "")), HashMap.class);
        if (USERINFO == null) {
            USERINFO = new HashMap();
        }
        String account;
        if ("alipay".equals(payType)) {
            zhifuName.setText("支付宝");
            zhifubao_logo.setImageResource(R.mipmap.zhifubao_logo);
            // For Alipay the shown account is withdraw_to.
            account = USERINFO.get("withdraw_to") == null ? "" : String.valueOf(USERINFO.get("withdraw_to"));
        } else {
            zhifuName.setText("微信");
            zhifubao_logo.setImageResource(R.mipmap.weixin_logo);
            // WeChat counts as bound only when wechat_openid is non-empty, and then wx_number is
            // shown.
            account = USERINFO.get("wechat_openid") == null || "".equals(USERINFO.get("wechat_openid")) ? "" : String.valueOf(USERINFO.get("wx_number"));
        }
        zhanghao.setText(TextUtils.isEmpty(account) ? "未绑定，点击去绑定" : account);
    }

    @OnClick(R.id.right_text_layout)
    public void right_text_layout() {
        startActivity(new Intent(getContext(), ExtractcashDetailed_tx_Activity.class));
    }

    /**
     * Switches to the other payee channel when the server allows it.
     */
    @OnClick(R.id.changedZhiFuType)
    public void changedZhiFuType() {
        String other = "alipay".equals(payType) ? "wxpay" : "alipay";
        // The switch needs the loaded data to mark the other channel "1"; before the first load,
        // data is null and the toast is shown.
        if (data == null || !"1".equals(data.get(other))) {
            Toast.makeText(getContext(), "暂无其他收款方式", Toast.LENGTH_SHORT).show();
            return;
        }
        payType = other;
        showPayType();
    }

    /**
     * Opens the binding of the chosen channel's account.
     */
    @OnClick(R.id.zhifu_layout)
    public void zhifuLayoutClick() {
        startActivity(new Intent(getContext(), "alipay".equals(payType) ? BindingZfbActivity.class : BindUnbindWxActivity.class));
    }

    @OnClick(R.id.tiquAll_layout)
    public void onAllClick() {
        // For example, with credit3 57.5 and withdraw_multiple 10, floor(5.75) × 10 puts "50.0" in
        // the field; with multiple 0 the whole 57.5 is used.
        if (withdraw_size > credit3) {
            Toast.makeText(getContext(), "可兑换金额不足", Toast.LENGTH_SHORT).show();
        } else if (withdraw_multiple != 0) {
            tixian_edt.setText(String.valueOf(Math.floor(credit3 / withdraw_multiple) * withdraw_multiple));
        } else {
            tixian_edt.setText(String.valueOf(credit3));
        }
    }

    @OnClick(R.id.submit)
    public void submit() {
        // An unset or "0" PAY_PASSWORD means no pay password, so the user is sent to set one
        // instead of submitting.
        if ("0".equals(String.valueOf(SharedPreferencesUtils.get(getContext(), "PAY_PASSWORD", "0")))) {
            new NoTransactionPwdDialog(getContext(), R.style.common_dialog, "还未设置交易密码，快去设置吧~", "去设置", new NoTransactionPwdDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    startActivity(new Intent(getContext(), MySmsTransactionPasswordActivity.class));
                }
            }).show();
            return;
        }
        double numm;
        try {
            // Empty or non-numeric input throws here and ends in the toast.
            numm = Double.valueOf(tixian_edt.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), "请输入兑换金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, with withdraw_size 10 and withdraw_multiple 10, 5 is refused as too small
        // and 55 fails because 55 % 10 is 5. An input of 50 passes with price "50.0".
        if (withdraw_size > numm) {
            Toast.makeText(getContext(), "兑换金额必须大于最小兑换额度", Toast.LENGTH_SHORT).show();
        } else if (withdraw_multiple != 0 && numm % withdraw_multiple != 0) {
            Toast.makeText(getContext(), "兑换金额必须是" + withdraw_multiple + "倍数", Toast.LENGTH_SHORT).show();
        } else {
            final String price = String.valueOf(numm);
            new TransactionPwdDialog(getContext(), R.style.common_dialog, "积分兑换", price, new TransactionPwdDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String password) {
                    // The amount, the current payType and the password typed in the dialog go to
                    // the server together.
                    MySelfService.getInstance(getContext()).integralCash(price, payType, password, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                        @Override
                        public void success(HashMap msg) {
                            Toast.makeText(getContext(), String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                            // On success the field is cleared and the balance is loaded again.
                            if ("0".equals(String.valueOf(msg.get("code")))) {
                                tixian_edt.setText("");
                                initData();
                            }
                        }

                        @Override
                        public void fail(HashMap map) {
                            Toast.makeText(getContext(), String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
                        }
                    }, ExtractCashFragment.this));
                }
            }).show();
        }
    }
}
