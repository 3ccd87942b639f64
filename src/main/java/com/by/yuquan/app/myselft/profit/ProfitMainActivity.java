/*
 * Shows the user's income summary from MySelfService.user_income, with per-shop figures for
 * taobao, jd and pdd switched by tabs. onResume requests the summary each time the screen comes to
 * the front. A good answer goes through handler to handleMessage, which stores it in data, fills
 * the totals and calls showShop. showShop draws the chosen shop's marker and, once data exists,
 * that shop's figures, so tab clicks before the first answer only move the marker. The 明细, 提现 and
 * reminder views open the record list, the withdrawal page and explanation dialogs.
 */
package com.by.yuquan.app.myselft.profit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * Income overview: balance and totals, and per shop (taobao, jd, pdd tabs) the settlements and
 * payments by period. 明细 opens the records by day, 提现 the withdrawal.
 */
public class ProfitMainActivity extends BaseActivity {
    /**
     * Explanations paired by index with remind1 to remind7 in onRemindClick; the first entry
     * belongs to remind1.
     */
    private static final String[] REMINDS = {
            "可提现余额：已结算的收益扣除已提现金额后，可以申请提现的金额。",
            "累计收益：所有已结算订单的返利收益之和。",
            "未结算：已付款、尚未确认收货结算的订单预估收益，结算后计入余额。",
            "上月结算：上个月确认收货结算的订单收益。",
            "本月结算：本月确认收货结算的订单收益。",
            "上月付款预估：上个月付款的订单的预估收益（不含已失效订单）。",
            "今日/昨日付款：当天付款订单的预估收益和订单数（不含已失效订单）。"};

    @BindView(R.id.right_text_layout)
    public LinearLayout right_text_layout;
    @BindView(R.id.right_text)
    public TextView right_text;
    @BindView(R.id.credit3)
    public TextView credit3;
    @BindView(R.id.sum_price)
    public TextView sum_price;
    @BindView(R.id.withdraw)
    public TextView withdraw;
    @BindView(R.id.unliquidated)
    public TextView unliquidated;
    @BindView(R.id.tb_sum_price)
    public TextView tb_sum_price;
    @BindView(R.id.jd_sum_price)
    public TextView jd_sum_price;
    @BindView(R.id.pdd_sum_price)
    public TextView pdd_sum_price;
    @BindView(R.id.last_month_Settlement)
    public TextView last_month_Settlement;
    @BindView(R.id.thismonth_settlement)
    public TextView thismonth_settlement;
    @BindView(R.id.last_month_payment)
    public TextView last_month_payment;
    @BindView(R.id.today_payment)
    public TextView today_payment;
    @BindView(R.id.today_payment_share)
    public TextView today_payment_share;
    @BindView(R.id.yesterday_payment)
    public TextView yesterday_payment;
    @BindView(R.id.yesterday_share)
    public TextView yesterday_share;
    @BindView(R.id.tb_checked)
    public LinearLayout tb_checked;
    @BindView(R.id.jd_checked)
    public LinearLayout jd_checked;
    @BindView(R.id.pdd_checked)
    public LinearLayout pdd_checked;

    /**
     * Created in onCreate on the main thread, so its messages are handled there and the views are
     * set on that thread.
     */
    private Handler handler;
    /**
     * Last summary received; null until the first good answer, which showShop checks.
     */
    private HashMap data;
    /**
     * Key of the shop whose figures are shown: "tb", "jd" or "pdd"; it also names the sub-map
     * inside data.
     */
    private String shop = "tb";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profitmain_layout);
        unbinder = ButterKnife.bind(this);
        setTitleName("我的收益");
        right_text.setText("明细");
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Keeping the map lets tab clicks redraw shop figures without a new request.
                data = (HashMap) message.obj;
                credit3.setText(String.valueOf(data.get("credit3")));
                sum_price.setText(String.valueOf(data.get("sum_price")));
                withdraw.setText(String.valueOf(data.get("withdraw")));
                unliquidated.setText(String.valueOf(data.get("unliquidated")));
                tb_sum_price.setText("￥" + data.get("tb_sum_price"));
                jd_sum_price.setText("￥" + data.get("jd_sum_price"));
                pdd_sum_price.setText("￥" + data.get("pdd_sum_price"));
                showShop();
                // Returning false also passes the message to Handler's own handleMessage, which
                // does nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Reloaded on each return, so a withdrawal shows in the balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MySelfService.getInstance(this).user_income(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Only code "0" updates the screen; other codes and failures leave the last shown
                // figures in place.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    Message message = new Message();
                    message.obj = msg.get("data");
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        }, this));
    }

    private void showShop() {
        tb_checked.setVisibility("tb".equals(shop) ? View.VISIBLE : View.INVISIBLE);
        jd_checked.setVisibility("jd".equals(shop) ? View.VISIBLE : View.INVISIBLE);
        pdd_checked.setVisibility("pdd".equals(shop) ? View.VISIBLE : View.INVISIBLE);
        if (data == null) {
            return;
        }
        // Example: after a jd tab click shop is "jd", so the seven fields below come from
        // data.get("jd").
        HashMap stats = (HashMap) data.get(shop);
        last_month_Settlement.setText(String.valueOf(stats.get("last_month_Settlement")));
        thismonth_settlement.setText(String.valueOf(stats.get("thismonth_settlement")));
        last_month_payment.setText(String.valueOf(stats.get("last_month_payment")));
        today_payment.setText(String.valueOf(stats.get("today_payment")));
        // Order counts get the 单 suffix; money figures are shown as sent.
        today_payment_share.setText(stats.get("today_payment_share") + "单");
        yesterday_payment.setText(String.valueOf(stats.get("yesterday_payment")));
        yesterday_share.setText(stats.get("yesterday_share") + "单");
    }

    @Override
    public void onClick(View view) {
    }

    @OnClick(R.id.right_text_layout)
    public void onMingxiBtnClick() {
        startActivity(new Intent(this, ProfitRecordActivity.class));
    }

    @OnClick(R.id.tixianBtn)
    public void onTixianClick() {
        Intent intent = new Intent(this, FragmentContainerActivity.class);
        // The withdrawal runs as the "/withdraw" page inside FragmentContainerActivity.
        intent.putExtra("url", "/withdraw");
        intent.putExtra("islaxin", false);
        startActivity(intent);
    }

    @OnClick({R.id.tb_layout, R.id.jd_layout, R.id.pdd_layout})
    public void onTbJdPddClick(View view) {
        switch (view.getId()) {
            case R.id.tb_layout:
                shop = "tb";
                break;
            case R.id.jd_layout:
                shop = "jd";
                break;
            case R.id.pdd_layout:
                shop = "pdd";
                break;
        }
        showShop();
    }

    @OnClick({R.id.remind1, R.id.remind2, R.id.remind3, R.id.remind4, R.id.remind5, R.id.remind6, R.id.remind7})
    public void onRemindClick(View view) {
        int[] ids = {R.id.remind1, R.id.remind2, R.id.remind3, R.id.remind4, R.id.remind5, R.id.remind6, R.id.remind7};
        for (int i = 0; i < ids.length; i++) {
            // Example: a tap on remind3 matches at i = 2 and shows REMINDS[2], the 未结算 text.
            if (ids[i] == view.getId()) {
                new NoTransactionPwdDialog(this, R.style.common_dialog, REMINDS[i], "知道了", null).show();
            }
        }
    }
}
