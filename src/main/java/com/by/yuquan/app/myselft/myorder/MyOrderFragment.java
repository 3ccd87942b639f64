/*
 * Builds the order screen as four tabbed MyOrderListFragment pages, one per order status, and
 * keeps the platform and day filters that all pages share. The platform dialog and searchFromTime
 * change these fields and call reload, which copies them into every page and restarts each one.
 * Pages are created in onCreateView with the filters current at that moment, so a filter set
 * before the view exists still reaches them. Subclasses set scope before the view is built.
 */
package com.by.yuquan.app.myselft.myorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ViewPagerAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 我的订单: the user's orders in tabs by status, narrowed by platform (筛选) and by the day the
 * orders page picks (searchFromTime); tapping the day shown drops it.
 */
public class MyOrderFragment extends BaseFragment {
    /**
     * Status codes paired by index with STATUS_TITLES; "" is sent for the 全部 tab.
     */
    private static final String[] STATUS = {"", "1", "2", "3"};
    private static final String[] STATUS_TITLES = {"全部", "已付款", "已结算", "已失效"};

    @BindView(R.id.myorder_tablayout)
    public SlidingTabLayout myorder_tablayout;
    @BindView(R.id.myorder_viewpager)
    public ViewPager myorder_viewpager;
    @BindView(R.id.shaixuan_layout)
    public LinearLayout shaixuan_layout;

    /**
     * "self" here, "team" in MyTeamOrderFragment.
     */
    protected String scope = "self";
    /**
     * Filters shared by every page; "" means no filter.
     */
    private String platform = "";
    private String date = "";
    private ArrayList<BaseFragment> pages = new ArrayList<>();

    public MyOrderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myorderfragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        // A rebuilt view gets fresh pages, so reload reaches only the pages now shown.
        pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < STATUS.length; i++) {
            MyOrderListFragment page = new MyOrderListFragment(scope, STATUS[i]);
            page.platform = platform;
            page.date = date;
            pages.add(page);
            titles.add(STATUS_TITLES[i]);
        }
        myorder_viewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getContext(), pages, titles));
        myorder_tablayout.setViewPager(myorder_viewpager);
        mView.findViewById(R.id.date_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFromTime("");
            }
        });
        return mView;
    }

    @OnClick(R.id.shaixuan_layout)
    public void shaixuanClickLister(View view) {
        new AlertDialog.Builder(getContext()).setTitle("选择平台").setItems(MyOrderListFragment.PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog row is the platform number sent to the server, with row 0 mapped to
                // "": picking 京东 (row 2) sends "2".
                platform = which == 0 ? "" : String.valueOf(which);
                ((TextView) mView.findViewById(R.id.shaixuan_text)).setText(MyOrderListFragment.PLATFORMS[which]);
                reload();
            }
        }).show();
    }

    /**
     * Shows the orders of that day ("yyyy-M-d"), or of every day for "".
     */
    public void searchFromTime(String date) {
        this.date = date;
        // This may be called before the view exists; the day is then only stored and used when the
        // pages are built.
        if (mView != null) {
            TextView date_text = mView.findViewById(R.id.date_text);
            date_text.setText(date + "的订单  ×");
            // An empty day hides the label, so the label's own click, which passes "", also
            // removes it.
            date_text.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
        }
        reload();
    }

    private void reload() {
        // Each page gets the filters before its reload; a page without a view returns early from
        // reload and loads with these fields later.
        for (BaseFragment page : pages) {
            ((MyOrderListFragment) page).platform = platform;
            ((MyOrderListFragment) page).date = date;
            ((MyOrderListFragment) page).reload();
        }
    }
}
