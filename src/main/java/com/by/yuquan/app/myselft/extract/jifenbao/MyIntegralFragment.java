/*
 * Shows the points page from one getIntegralInfo reply: the balance and its cash value, the daily
 * sign-in card and two task lists. The data loads on every resume. A successful sign-in loads it
 * again, and showInfo fills the views and refills both task lists in place. The rule icon shows
 * the rule text from the last load, and the exchange button opens the "/exchange" page in
 * FragmentContainerActivity.
 */
package com.by.yuquan.app.myselft.extract.jifenbao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.MyCommonAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.base.RoundImageView;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Points: the balance, today's sign-in card and the new-user and daily task lists. 明细 opens the
 * point records, 兑换 exchanges points to cash.
 */
public class MyIntegralFragment extends BaseFragment {
    @BindView(R.id.tv_top_price)
    public TextView tvTopPrice;
    @BindView(R.id.tv_top_des)
    public TextView tvTopDes;
    @BindView(R.id.rl_sign_layout)
    public RelativeLayout rlSignLayout;
    @BindView(R.id.riv_sign_img)
    public RoundImageView rivSignImg;
    @BindView(R.id.tv_sign_title)
    public TextView tvSignTitle;
    @BindView(R.id.tv_sign_price)
    public TextView tvSignPrice;
    @BindView(R.id.iv_sign_state_img)
    public ImageView ivSignStateImg;
    @BindView(R.id.tv_sign_state)
    public TextView tvSignState;
    @BindView(R.id.tv_clock)
    public TextView tvClock;
    @BindView(R.id.tv_sign_des)
    public TextView tvSignDes;
    @BindView(R.id.rv_recyclerview1)
    public RecyclerView rvRecyclerview1;
    @BindView(R.id.rv_recyclerview2)
    public RecyclerView rvRecyclerview2;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_text_layout)
    public LinearLayout rightTextLayout;

    /**
     * These two lists are the adapters' own data, so showInfo refills them in place and never
     * replaces them.
     */
    private ArrayList<HashMap<String, String>> tasksNew = new ArrayList<>();
    private ArrayList<HashMap<String, String>> tasksDaily = new ArrayList<>();
    /**
     * Rule text from the last load, shown by the rule icon; it is null until a reply has arrived.
     */
    private String rule;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myintegral_fragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName("我的积分");
        rightText.setText("明细");
        rightTextLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), MyIntegralRecordActivity.class)));
        // Both lists use the same row layout and binding; only the data list differs.
        initTasks(rvRecyclerview1, tasksNew);
        initTasks(rvRecyclerview2, tasksDaily);
    }

    private void initTasks(RecyclerView recyclerView, ArrayList<HashMap<String, String>> tasks) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyCommonAdapter<>(getContext(), R.layout.item_profitrecord_new, tasks, new MyCommonAdapter.MyCommonListenner<HashMap<String, String>>() {
            @Override
            public void convert(ViewHolder holder, HashMap<String, String> item, int pos) {
                // A task counts as done only when its state is "1": it then reads 已完成 in grey, and
                // otherwise 未完成 in red.
                boolean done = "1".equals(item.get("state"));
                holder.setText(R.id.tv_title, item.get("title"));
                holder.setText(R.id.tv_time, item.get("desc"));
                holder.setText(R.id.tv_price, done ? "已完成" : "未完成");
                ((TextView) holder.getView(R.id.tv_price)).setTextColor(Color.parseColor(done ? "#999999" : "#D92121"));
            }
        }));
    }

    /**
     * Reloaded on each return, so an exchange or a binding shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        MySelfService.getInstance(getContext()).getIntegralInfo(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Only the code "0" updates the page; failures and other codes leave it as it was.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    showInfo((HashMap) msg.get("data"));
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        }, this));
    }

    private void showInfo(HashMap data) {
        rule = String.valueOf(data.get("rule"));
        // signed is true only for the string "1"; it switches the state text, the check image and
        // the button text together.
        boolean signed = "1".equals(data.get("signed"));
        long points = Long.parseLong(String.valueOf(data.get("points")));
        tvTopPrice.setText(String.valueOf(points));
        // The cash value is points divided by rate to two places; for example, 1234 points at a
        // rate of 100 shows 约合￥12.34.
        tvTopDes.setText("积分余额，约合￥" + String.format("%.2f", points / Double.valueOf(String.valueOf(data.get("rate")))));
        tvSignTitle.setText("每日签到");
        tvSignPrice.setText("+" + data.get("sign_points") + "积分");
        tvSignState.setText(signed ? "今日已签到" : "今日未签到");
        ivSignStateImg.setVisibility(signed ? View.VISIBLE : View.GONE);
        tvClock.setText(signed ? "已签到" : "签到");
        tvSignDes.setText("每天签到可得" + data.get("sign_points") + "积分");
        // Each list is cleared and refilled, then its adapter is told, so the rows match the
        // latest reply.
        tasksNew.clear();
        tasksNew.addAll((ArrayList) data.get("tasks_new"));
        rvRecyclerview1.getAdapter().notifyDataSetChanged();
        tasksDaily.clear();
        tasksDaily.addAll((ArrayList) data.get("tasks_daily"));
        rvRecyclerview2.getAdapter().notifyDataSetChanged();
    }

    @OnClick({R.id.rl_sign_layout, R.id.tv_clock, R.id.iv_top_rule, R.id.tv_top_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The whole sign-in card and its button both sign in.
            case R.id.rl_sign_layout:
            case R.id.tv_clock:
                MySelfService.getInstance(getContext()).integralSign(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                    @Override
                    public void success(HashMap msg) {
                        Toast.makeText(getContext(), String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                        if ("0".equals(String.valueOf(msg.get("code")))) {
                            // The server's msg is shown in every case, and only a success reloads
                            // the page so the card shows as signed.
                            initData();
                        }
                    }

                    @Override
                    public void fail(HashMap map) {
                        Toast.makeText(getContext(), String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
                    }
                }, this));
                break;
            case R.id.iv_top_rule:
                // The dialog is passed no listener and only shows the rule.
                new NoTransactionPwdDialog(getContext(), R.style.common_dialog, rule, "知道了", null).show();
                break;
            case R.id.tv_top_exchange:
                Intent intent = new Intent(getContext(), FragmentContainerActivity.class);
                intent.putExtra("url", "/exchange");
                startActivity(intent);
                break;
        }
    }
}
