/*
 * Lists the user's withdrawal records in a scrolling list that fetches one page per load-more
 * request from MySelfService.getWithdrawList. onCreate builds the row adapter over the data list
 * and wraps it in LoadMoreWrapper, whose listener calls load. load asks for the current page,
 * appends the rows, advances page and decides whether another page may follow. The page counter
 * and the data list are shared between these calls, so pages are requested in order 1, 2, 3 as the
 * end of the list is reached.
 */
package com.by.yuquan.app.myselft.extract.jifenbao.tixian;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.MyCommonAdapter;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.DateUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's withdrawals, newest first, loaded 10 a page as the list is scrolled.
 */
public class ExtractcashDetailed_tx_Activity extends BaseActivity {
    /**
     * Labels indexed by the status number worked out in convert: 0 under review, 1 paid out, 2
     * rejected.
     */
    private static final String[] STATUS = {"审核中", "已到账", "已驳回"};
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private MyCommonAdapter<HashMap<String, String>> adapter;
    /**
     * Next page to ask for; it starts at 1 and moves on only after a page has arrived.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profitrecordactivity_v3_layout);
        setTitleName("提现明细");
        // This screen offers no date choice, so the layout's date label is hidden.
        findViewById(R.id.tv_date).setVisibility(View.GONE);
        RecyclerView listview = findViewById(R.id.profit_record_listview);
        listview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        adapter = new MyCommonAdapter<>(this, R.layout.item_profitrecord_new, data, new MyCommonAdapter.MyCommonListenner<HashMap<String, String>>() {
            @Override
            public void convert(ViewHolder holder, HashMap<String, String> item, int pos) {
                // Any status other than "1" or "2", including a missing one, maps to 0, so the
                // index into STATUS stays within 0..2.
                int status = "1".equals(item.get("status")) ? 1 : "2".equals(item.get("status")) ? 2 : 0;
                // Every pay_type other than "alipay" is shown as WeChat.
                String to = "alipay".equals(item.get("pay_type")) ? "支付宝" : "微信";
                // Example: source "余额", pay_type "alipay", account "1234" and status "2" give
                // "余额到支付宝(1234) 已驳回".
                holder.setText(R.id.tv_title, item.get("source") + "到" + to + "(" + item.get("account") + ") " + STATUS[status]);
                holder.setText(R.id.tv_price, "-" + item.get("price"));
                holder.setText(R.id.tv_time, DateUtils.longToString(Long.parseLong(item.get("created_at")), DateUtils.DATE_TO_STRING_DETAIAL_PATTERN));
            }
        });
        listview.setAdapter(adapter);
        LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setLoadFailedView(R.layout.item_load_failed)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Each load-more request from the wrapper fetches the next page.
                        load(enabled);
                    }
                })
                .into(listview);
    }

    private void load(final LoadMoreAdapter.Enabled enabled) {
        MySelfService.getInstance(this).getWithdrawList(page, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) msg.get("data");
                // A missing data list counts as an empty page, which still advances page and ends
                // loading below.
                if (list == null) {
                    list = new ArrayList<>();
                }
                adapter.addData(list);
                adapter.notifyDataSetChanged();
                // The empty view shows only while no row at all has been loaded, not when just the
                // latest page is empty.
                findViewById(R.id.nomessage_layout).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                page++;
                // Only a full page of 10 keeps loading on. With 23 records the pages hold 10, 10
                // and 3, and loading stops after the third; with exactly 20, a third, empty
                // request is made before it stops.
                enabled.setLoadMoreEnabled(list.size() == 10);
            }

            @Override
            public void fail(HashMap map) {
                // A failed request turns load more off, so scrolling does not retry it; page is
                // left unchanged.
                enabled.setLoadMoreEnabled(false);
            }
        }, this));
    }

    @Override
    public void onClick(View view) {
    }
}
