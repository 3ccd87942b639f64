/*
 * Shows one paged list of orders fetched from MySelfService.getOrderList with the filters held in
 * its public fields. The owner sets scope, status, platform, date and keyword, and the load-more
 * wrapper built in onCreateView calls requestData when the list end is reached; each answer
 * appends rows to orders and advances page. reload resets page and orders for new filters, and the
 * requests counter lets requestData drop any answer that belongs to an older request.
 */
package com.by.yuquan.app.myselft.myorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.service.MySelfService;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One list of orders: the signed-in user's own (scope "self") or their team's ("team"), of one
 * status ("" for all), narrowed by platform, day and keyword; a page at a time as the list ends.
 */
public class MyOrderListFragment extends BaseFragment {
    /**
     * Platform names by the server's platform number; 0 stands for every platform.
     */
    public static final String[] PLATFORMS = {"全部平台", "淘宝", "京东", "拼多多"};

    public String scope = "self";
    public String status = "";
    public String platform = "";
    public String date = "";
    public String keyword = "";
    /**
     * Next page to fetch; reset to 1 by reload and advanced only after a good answer.
     */
    private int page = 1;
    /**
     * Counts the requests, so that an answer for filters since changed is dropped.
     */
    private int requests;
    private ArrayList<HashMap> orders = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Null until onCreateView has run, which is how reload tells whether the view exists.
     */
    private LoadMoreAdapter loadMoreAdapter;

    public MyOrderListFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyOrderListFragment(String scope, String status) {
        // When Android recreates this fragment it uses the empty constructor, so scope and status
        // then fall back to "self" and "".
        this.scope = scope;
        this.status = status;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myorderlistfragment_layout, null);
        RecyclerView order_list = mView.findViewById(R.id.order_list);
        order_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.myorder_item_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // platform arrives as a number and is turned into text, then an int that indexes
                // PLATFORMS: "3" shows 拼多多. A row with no nickname gets an empty line instead of
                // "下单人：null".
                HashMap order = orders.get(position);
                View item = holder.itemView;
                ((TextView) item.findViewById(R.id.order_platform)).setText(PLATFORMS[Integer.valueOf(String.valueOf(order.get("platform")))]);
                ((TextView) item.findViewById(R.id.order_sn)).setText("订单号：" + order.get("order_sn"));
                ((TextView) item.findViewById(R.id.order_status)).setText(String.valueOf(order.get("status_text")));
                ((TextView) item.findViewById(R.id.order_title)).setText(String.valueOf(order.get("title")));
                ((TextView) item.findViewById(R.id.order_price)).setText("付款金额：¥" + order.get("pay_price"));
                ((TextView) item.findViewById(R.id.order_commission)).setText("预估佣金：¥" + order.get("commission"));
                ((TextView) item.findViewById(R.id.order_time)).setText(String.valueOf(order.get("create_time")));
                ((TextView) item.findViewById(R.id.order_nickname)).setText(order.get("nickname") == null ? "" : "下单人：" + order.get("nickname"));
                Glide.with(item).load(String.valueOf(order.get("image"))).into((ImageView) item.findViewById(R.id.order_image));
            }

            @Override
            public int getItemCount() {
                return orders.size();
            }
        };
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // requestData is reached only through this listener, so every fetch
                        // follows a load-more request from the wrapper.
                        requestData();
                    }
                }).into(order_list);
        return mView;
    }

    /**
     * Starts again from the first page, for changed filters; a list not shown yet loads with them
     * when it is.
     */
    public void reload() {
        // With no view there is nothing to clear, and the first request, made once the list is
        // shown, uses the fields already set.
        if (loadMoreAdapter == null) {
            return;
        }
        requests++;
        page = 1;
        orders.clear();
        // The old rows are removed from the screen before loading is enabled again, so they never
        // sit above the new first page.
        adapter.notifyDataSetChanged();
        loadMoreAdapter.setLoadMoreEnabled(true);
    }

    private void requestData() {
        // Each request takes a new number, and only the answer whose number is still the latest is
        // applied. Example: request 3 is in flight, the platform changes and reload moves requests
        // to 4, so request 3's answer returns at the check below and its rows are never added.
        final int asked = ++requests;
        MySelfService.getInstance(getContext()).getOrderList(scope, status, platform, date, keyword, page, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if (asked != requests) {
                    return;
                }
                // Code "0" is success; any other code goes to fail, which shows the server's msg.
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    ArrayList list = (ArrayList) msg.get("data");
                    orders.addAll(list);
                    page++;
                    adapter.notifyDataSetChanged();
                    // A page of 10 or more may have a successor; fewer means the end, so 7 rows
                    // turn load more off.
                    loadMoreAdapter.setLoadMoreEnabled(list.size() >= 10);
                } else {
                    fail(msg);
                }
            }

            @Override
            public void fail(HashMap msg) {
                // Failures of superseded requests stay silent and leave loading as the newer
                // request set it.
                if (asked == requests) {
                    Toast.makeText(getContext(), String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                    loadMoreAdapter.setLoadMoreEnabled(false);
                }
            }
        }, this));
    }
}
