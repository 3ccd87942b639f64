/*
 * Shows one category's items as a list that loads page by page, with optional sub-category tabs
 * that filter it. The arguments carry cateId and sonList; onActivityCreated reads them, then
 * builds the handler, the tabs and the list, in that order. The load-more footer calls onLoadMore,
 * which asks for the next page. A pull or a tab change calls refresh, which starts again at page 1
 * and turns loading back on. Each server reply is posted to the handler as a Message: what 0
 * carries the rows and what 400 marks failure. The handler merges the rows into list and stops
 * loading after a short page.
 */
package com.by.yuquan.app.material;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.DailyGoodsContentAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.service.MateridlService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One material category's feed, page by page as the list scrolls, with its sub-categories as
 * tabs above it. Pull to refresh works only while the material screen's top bar is open.
 */
public class DailyGoodsFragment extends BaseFragment {
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private String cateId = "";
    private ArrayList sonList = new ArrayList();
    /**
     * Tag of the selected sub-category tab; "0" is the start value and the tag of the first, 全部
     * tab.
     */
    private String sonId = "0";
    /**
     * Last page asked for; it starts at 0 so that the first footer load, through ++page, asks for
     * page 1.
     */
    private int page = 0;
    /**
     * The adapter is given this same list, so it is changed in place with clear and addAll and
     * never replaced.
     */
    private ArrayList<HashMap> list = new ArrayList<>();
    private DailyGoodsContentAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Handle that the wrapper passes to onLoadMore; it stays null until the first footer load,
     * which is why refresh and the handler check it.
     */
    private LoadMoreAdapter.Enabled loadMoreEnabled;
    private TabLayout dailygoods_son_tablayout;
    private SwipeRefreshLayout dailygoods_swiperefresh;
    private RecyclerView dailygoods_listView;
    private Handler handler;

    public DailyGoodsFragment() {
    }

    /**
     * The values go into the arguments so that a fragment re-created through the empty constructor
     * still has them; a null sonList is stored as an empty list.
     */
    public DailyGoodsFragment(ViewPager parent, String cateId, ArrayList sonList) {
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        args.putSerializable("sonList", sonList == null ? new ArrayList() : sonList);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dailygoodsfragment_layout, container, false);
        dailygoods_son_tablayout = mView.findViewById(R.id.dailygoods_son_tablayout);
        dailygoods_swiperefresh = mView.findViewById(R.id.dailygoods_swiperefresh);
        dailygoods_listView = mView.findViewById(R.id.dailygoods_listView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the empty constructor there are no arguments, so cateId stays "" and sonList stays
        // empty.
        if (getArguments() != null) {
            cateId = getArguments().getString("cateId", "");
            sonList = (ArrayList) getArguments().getSerializable("sonList");
        }
        // The handler is built before the list because every load the list starts posts its reply
        // to it.
        initHandler();
        initSonTabs();
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onActivityCreated has built the list.
        if (adapter != null) {
            adapter.shareBack();
        }
    }

    /**
     * 0: the material screen's top bar is fully open, so pulling refreshes; 1: it is scrolled.
     */
    @Override
    public void parentSendEventMessage(Message message) {
        if (dailygoods_swiperefresh != null) {
            // Pulling works only for message 0; any other what turns it off.
            dailygoods_swiperefresh.setEnabled(message.what == 0);
        }
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every reply, good or failed, ends the pull spinner.
                dailygoods_swiperefresh.setRefreshing(false);
                switch (msg.what) {
                    case 0:
                        ArrayList data = (ArrayList) msg.obj;
                        // Page 1 comes from refresh, so the old rows are dropped only when the new
                        // page arrives and stay on screen while it loads.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        // With PAGE_SIZE 10, a page of 7 rows turns loading off, while a page of
                        // exactly 10 keeps it on and the next, empty page ends it. The no-more
                        // footer shows only when list has rows, so an empty category shows none.
                        if (data.size() < PAGE_SIZE && loadMoreEnabled != null) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(list.size() > 0);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    // 400 is this class's own code for a failed call or a bad reply; it stops
                    // loading until refresh turns it on again.
                    case 400:
                        if (loadMoreEnabled != null) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                        }
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, which a plain
                // Handler leaves empty.
                return false;
            }
        });
    }

    private void initSonTabs() {
        // Without sub-categories the tab row is hidden and sonId stays "0".
        if (sonList == null || sonList.size() == 0) {
            dailygoods_son_tablayout.setVisibility(View.GONE);
            return;
        }
        // A missing title or id key becomes the text "null" through String.valueOf.
        dailygoods_son_tablayout.addTab(dailygoods_son_tablayout.newTab().setText("全部").setTag("0"));
        for (int i = 0; i < sonList.size(); i++) {
            HashMap son = (HashMap) sonList.get(i);
            dailygoods_son_tablayout.addTab(dailygoods_son_tablayout.newTab().setText(String.valueOf(son.get("title"))).setTag(String.valueOf(son.get("id"))));
        }
        // The listener is added after the tabs, so selecting the first tab during the build does
        // not trigger a refresh; tapping the tab that is already selected does nothing.
        dailygoods_son_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's tag becomes sonId, and refresh then reloads page 1 for that
                // sub-category.
                sonId = String.valueOf(tab.getTag());
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initListView() {
        adapter = new DailyGoodsContentAdapter(getActivity(), list);
        dailygoods_listView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        dailygoods_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The footer asks for the first page too, when it shows under the empty list.
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setLoadFailedView(R.layout.item_load_failed)
                .setShowNoMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Kept so that the handler and refresh can turn loading off and on later.
                        loadMoreEnabled = enabled;
                        // The field is raised before the call: from 0 this asks for page 1, and
                        // after a refresh has set 1 the next footer load asks for 2.
                        initData(++page);
                    }
                }).into(dailygoods_listView);
    }

    private void refresh() {
        page = 1;
        if (loadMoreEnabled != null) {
            // Turns loading back on and hides the no-more footer that a short last page may have
            // shown.
            loadMoreEnabled.setLoadMoreEnabled(true);
            loadMoreAdapter.setShowNoMoreEnabled(false);
        }
        initData(page);
    }

    /**
     * The parameter hides the page field. The request uses the current cateId and sonId, and the
     * listener is tied to this fragment.
     */
    private void initData(int page) {
        MateridlService.getInstance(getContext()).getMaterialList(cateId, sonId, page, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                Message message = new Message();
                // Only the string code "0" together with an ArrayList under data counts as
                // success; every other reply takes the 400 path.
                if ("0".equals(msg.get("code")) && msg.get("data") instanceof ArrayList) {
                    message.what = 0;
                    message.obj = msg.get("data");
                } else {
                    message.what = 400;
                }
                handler.sendMessage(message);
            }

            @Override
            public void fail(HashMap map) {
                handler.sendEmptyMessage(400);
            }
        }, this));
    }
}
