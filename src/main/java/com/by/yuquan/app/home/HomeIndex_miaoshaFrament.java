/*
 * Shows a paged goods list for one selected time slot, picked from a horizontal strip of fifteen
 * slots that covers the previous day, today and the next day. Tapping a slot, or swiping past the
 * list's left or right edge, changes the selection, empties the list and reloads page 1.
 * Pull-to-refresh and the load-more footer also call initData. initData may post cached rows
 * first, then always asks GoodService for the page. All results reach one Handler as what 0, -1 or
 * 400, and that handler edits the shared list, the load-more footer and the strip's scroll
 * position. The shared state is timeList, currentNumer, hour_type, page, list and miaosha_cache.
 */
package com.by.yuquan.app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.HomeIndexFragmentAdapter;
import com.by.yuquan.app.adapter.HomeTimeListAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.CacheUtils;
import com.by.yuquan.app.base.HorizontalListView;
import com.by.yuquan.app.base.HorizontalRecyclerView;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.component.adapter.AutoViewAdapter;
import com.by.yuquan.app.model.HomeTimeBean;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.JsonUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.by.yuquan.base.view.SuperSwipeRefreshLayout;
import com.by.yuquan.base.view.SwipeRefreshLayoutHorizontal;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;
import com.bycc.recyclerpager.PageRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class HomeIndex_miaoshaFrament extends BaseFragment {
    /**
     * Inflated once and then reused by later onCreateView calls. The lookups in initTimeLayout and
     * initView run only while their fields are null, so a second onCreateView keeps every view and
     * attaches no listener twice.
     */
    View contentView;
    AutoViewAdapter adapter2;
    private HomeIndexFragmentAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    private HorizontalRecyclerView listView;
    /**
     * Built in initHandler. Every load result is posted here: what 0 carries rows to show, -1 is a
     * reply without data, and 400 is a failure or nothing more to load.
     */
    private Handler handler;
    private final String TAG = HomeIndex_miaoshaFrament.class.getSimpleName();
    private String channelID = "0";
    /**
     * Raw rows shared with HomeIndexFragmentAdapter. They are cleared on a slot change and
     * appended in the handler. onLoadMore treats a single empty-string entry as no content.
     */
    private ArrayList list = new ArrayList();
    /**
     * Index into timeList of the selected slot, from 0 to 14. hour_type is that slot's tag as a
     * string.
     */
    private int currentNumer = 0;
    /**
     * Fifteen slots. Indices 0-4 are the previous day with tags 2-6, indices 5-9 are today with
     * tags 7-11, and indices 10-14 are the next day with tags 12-16, so each tag equals its index
     * plus 2.
     */
    private ArrayList<HomeTimeBean> timeList = new ArrayList<>();
    HorizontalListView hlv_view;
    HomeTimeListAdapter homeTimeListAdapter;
    private AppBarLayout titleBarLayout;
    /**
     * Makes the strip scroll to the selection only the first time the app bar collapses while the
     * strip is visible.
     */
    private boolean isFlyTimeFirst = true;
    private SwipeRefreshLayoutHorizontal swiperefreshlayout;
    private RecyclerView rv_view_head;
    /**
     * Last requested page. It is 0 until the first load and is reset to 1 on every reload.
     * onLoadMore pre-increments it, so from 0 its first request is for page 1.
     */
    private int page = 0;
    private FloatingActionButton gotoTop_btn;
    /**
     * Handle from the latest onLoadMore call. The handler uses it to stop further loading, so it
     * is set only once onLoadMore has run.
     */
    private LoadMoreAdapter.Enabled loadMoreEnabled;
    /**
     * Sent with every request and part of every cache key. It also drives the strip scroll as
     * Integer.parseInt(hour_type) - 4, so it must always hold a numeric tag.
     */
    private String hour_type = "1";
    /**
     * Set to true once the running initData call has shown cached rows, so that the network reply
     * only refreshes the cache. It is reset at the start of every initData.
     */
    private boolean miaosha_cache = false;
    /**
     * Time when the latest initData call started. It is used only to log how long the cache or
     * network path took.
     */
    private long startTime = 0;

    private PageRecyclerView home_viewpager;

    /**
     * Android uses this constructor when it recreates the fragment. channelID then stays "0" and
     * home_viewpager stays null.
     */
    public HomeIndex_miaoshaFrament() {
    }

    @SuppressLint("ValidFragment")
    public HomeIndex_miaoshaFrament(String channel, PageRecyclerView home_viewpager) {
        this.channelID = channel;
        this.home_viewpager = home_viewpager;
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.homeindexframent_layout, null);
        }
        initHandler();
        initTimeView();
        initView();
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The back-to-top click listener is attached only once, because the lookup runs only while
     * gotoTop_btn is null. A tap does nothing until initView has created listView.
     */
    private void initTimeLayout() {
        if (hlv_view == null) {
            hlv_view = contentView.findViewById(R.id.hlv_view);
        }
        if (titleBarLayout == null) {
            titleBarLayout = contentView.findViewById(R.id.titleBarLayout);
        }
        if (gotoTop_btn == null) {
            gotoTop_btn = contentView.findViewById(R.id.gotoTop_btn);
            gotoTop_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listView != null) {
                        scroLlToTop();
                    }
                }
            });
        }
    }

    /**
     * On the first call it builds the fifteen slots. On later calls it moves the selection to the
     * slot for the current hour. Either way it ends by syncing currentNumer and hour_type with the
     * strip adapter.
     */
    private void initTimeView() {
        initTimeLayout();
        // Date.getHours returns the local hour, 0 to 23. For example, 13 falls in 12-15 and
        // selects index 7, which has tag 9.
        int houreInt = new Date().getHours();
        if (timeList.size() == 0) {
            timeList.add(new HomeTimeBean("00:00", 2, false));
            timeList.add(new HomeTimeBean("10:00", 3, false));
            timeList.add(new HomeTimeBean("12:00", 4, false));
            timeList.add(new HomeTimeBean("15:00", 5, false));
            timeList.add(new HomeTimeBean("20:00", 6, false));
            // The five hour ranges split 0-23 without overlap, so exactly one of today's slots
            // starts selected.
            timeList.add(new HomeTimeBean("00:00", 7, houreInt >= 0 && houreInt < 10));
            timeList.add(new HomeTimeBean("10:00", 8, houreInt >= 10 && houreInt < 12));
            timeList.add(new HomeTimeBean("12:00", 9, houreInt >= 12 && houreInt < 15));
            timeList.add(new HomeTimeBean("15:00", 10, houreInt >= 15 && houreInt < 20));
            timeList.add(new HomeTimeBean("20:00", 11, houreInt >= 20 && houreInt < 24));
            timeList.add(new HomeTimeBean("00:00", 12, false));
            timeList.add(new HomeTimeBean("10:00", 13, false));
            timeList.add(new HomeTimeBean("12:00", 14, false));
            timeList.add(new HomeTimeBean("15:00", 15, false));
            timeList.add(new HomeTimeBean("20:00", 16, false));
            //设置当前选中的时间
            for (int i = 0; i < timeList.size(); i++) {
                // At 11:00 only index 6 is selected, so hour_type becomes "8".
                if (timeList.get(i).isSelect()) {
                    hour_type = timeList.get(i).getTag() + "";
                }
            }

        } else {
            // Each pass clears its own slot, and each of the passes for indices 5-9 selects the
            // current hour's slot again. That slot therefore ends selected even after its own pass
            // cleared it. For example, at 16:00 index 8 ends selected and every other slot is
            // false.
            for (int i = 0; i < timeList.size(); i++) {
                if (i < 5) {
                    //前一天的
                    timeList.get(i).setSelect(false);
                } else if (i < 10) {
                    //当天的
                    timeList.get(i).setSelect(false);
                    if (houreInt >= 0 && houreInt < 10) {
                        //当天的0
                        timeList.get(5).setSelect(true);
                    } else if (houreInt >= 10 && houreInt < 12) {
                        timeList.get(6).setSelect(true);

                    } else if (houreInt >= 12 && houreInt < 15) {
                        timeList.get(7).setSelect(true);

                    } else if (houreInt >= 15 && houreInt < 20) {
                        timeList.get(8).setSelect(true);

                    } else {
                        timeList.get(9).setSelect(true);

                    }
                } else {
                    //后一天的
                    timeList.get(i).setSelect(false);

                }
            }

        }
        // The strip adapter and its listeners are created only once. Repeat calls only change the
        // selection flags in timeList.
        if (homeTimeListAdapter == null) {
            homeTimeListAdapter = new HomeTimeListAdapter(getActivity(), timeList);
            hlv_view.setViewPager(home_viewpager);
            hlv_view.setAdapter(homeTimeListAdapter);
            homeTimeListAdapter.notifyDataSetChanged();
            // Asks the strip's parent not to intercept touch events, so horizontal drags reach the
            // strip.
            hlv_view.getParent().requestDisallowInterceptTouchEvent(true);
            hlv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("YANG_onItemClick", "==========");
                    // A tap leaves exactly one slot selected and empties the goods list at once.
                    // It then requests page 1 of the new tag. Because list is now empty, initData
                    // may show cached rows for that tag first.
                    for (int ii = 0; ii < timeList.size(); ii++) {
                        timeList.get(ii).setSelect(false);
                    }
                    currentNumer = i;
                    timeList.get(i).setSelect(true);
                    homeTimeListAdapter.notifyDataSetChanged();
                    hour_type = timeList.get(i).getTag() + "";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    initData(page);
                }
            });
            hlv_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only records the index. Selecting an item without tapping it loads nothing.
                    currentNumer = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // The goods follow the selected slot, also when the selection was recomputed above.
        currentNumer = homeTimeListAdapter.getCurrentPosition();
        hour_type = timeList.get(currentNumer).getTag() + "";
    }

    /**
     * On a repeat call the views already exist, so it only reloads page 1. The first call builds
     * the header list, goods list, listeners, refresh layout and load-more wrapper without
     * requesting data, which leaves the first request to onLoadMore.
     */
    private void initView() {
        if (rv_view_head != null) {
            page = 1;
            initData(page);
        } else {
            rv_view_head = contentView.findViewById(R.id.rv_view_head);
            adapter2 = new AutoViewAdapter(getContext(), AppApplication.HOMEN_CHILD_CONTENT);
            rv_view_head.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
            rv_view_head.setAdapter(adapter2);

            listView = contentView.findViewById(R.id.home_conten_listView);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            adapter = new HomeIndexFragmentAdapter(getActivity(), list);

            RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
            listView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
            listView.setAdapter(adapter);
            listView.setViewPager(home_viewpager);
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int p = recyclerViewNoBugLinearLayoutManager.findFirstVisibleItemPosition();
                        // findViewByPosition can return null. The resulting exception is caught
                        // below, and the button keeps its current visibility.
                        View firstVisiableChildView = recyclerViewNoBugLinearLayoutManager.findViewByPosition(p);
                        int itemHeight = firstVisiableChildView.getHeight();
                        int itemTop = firstVisiableChildView.getTop();
                        // Estimates the scrolled distance in pixels as position × height of the
                        // first visible row, minus that row's top, which assumes all rows are the
                        // same height. For example, p = 2, height 300 and top -50 give 650, which
                        // is above 200, so the button shows.
                        int iposition = p * itemHeight;
                        if (iposition - itemTop > 200) {
                            gotoTop_btn.setVisibility(View.VISIBLE);
                        } else {
                            gotoTop_btn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // The goods list reports a left or right edge through isleft. When isleft is true the
            // selection moves to the previous index, otherwise to the next, and the result is kept
            // within 0 to timeList.size() - 1. The list is then reloaded just as after a tap.
            listView.setOnleftrightfloorlister(new HorizontalRecyclerView.OnLeftrightFloorLister() {
                @Override
                public void onfloor(boolean isleft) {
                    // The starting index comes from the strip adapter, not from the field.
                    currentNumer = homeTimeListAdapter.getCurrentPosition();
                    if (isleft) {
                        // Moving left stops at index 0.
                        if (currentNumer == 0) {
                            return;
                        } else if (currentNumer - 1 <= 0) {
                            currentNumer = 0;
                        } else {
                            currentNumer = currentNumer - 1;
                        }
                    } else {
                        // Moving right stops at the last index.
                        if (currentNumer == timeList.size() - 1) {
                            return;
                        } else if (currentNumer + 1 >= timeList.size() - 1) {
                            currentNumer = timeList.size() - 1;
                        } else {
                            currentNumer = currentNumer + 1;
                        }
                    }
                    for (int ii = 0; ii < timeList.size(); ii++) {
                        timeList.get(ii).setSelect(false);
                    }
                    timeList.get(currentNumer).setSelect(true);
                    homeTimeListAdapter.notifyDataSetChanged();
                    hour_type = timeList.get(currentNumer).getTag() + "";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // The new slot starts again at page 1, as after a tap.
                    page = 1;
                    initData(1);
                }
            });
            // These casts require titleBarLayout to sit directly in a CoordinatorLayout with an
            // AppBarLayout.Behavior.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) titleBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            // Returning true lets the app bar be dragged by touch.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }

            });

            swiperefreshlayout = contentView.findViewById(R.id.swiperefreshlayout);
            swiperefreshlayout.setHeaderView(createHeaderView(swiperefreshlayout));
            swiperefreshlayout.setFooterView(createFooterView(swiperefreshlayout));
            swiperefreshlayout.setTargetScrollWithLayout(true);

            swiperefreshlayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh_textview.setText("正在刷新");
                    refresh_imageview.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    page = 1;
                    initData(page);
                }

                @Override
                public void onPullDistance(int distance) {


                }

                @Override
                public void onPullEnable(boolean enable) {
                    // Switches the header label depending on whether releasing the pull now would
                    // start a refresh.
                    refresh_textview.setText(enable ? "松开刷新" : "下拉刷新");
                    refresh_imageview.setVisibility(View.VISIBLE);
                }
            });

            // Wraps the goods adapter in a load-more adapter with footer, no-more and failed
            // views, and installs it on listView. Later notify calls on adapter are therefore
            // shown through this wrapper.
            loadMoreAdapter = LoadMoreWrapper.with(adapter)
                    .setFooterView(R.layout.more_items_layout)
                    .setNoMoreView(R.layout.item_load_complete)
                    .setLoadFailedView(R.layout.item_load_failed)
                    .setShowNoMoreEnabled(true)
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            // Kept so the handler can turn loading off later through this same
                            // handle.
                            loadMoreEnabled = enabled;
                            ImageView more_img = loadMoreAdapter.mFooterView.findViewById(R.id.more_img);
                            // The footer image's background is cast to AnimationDrawable, so
                            // more_items_layout must give more_img an animation background.
                            AnimationDrawable animationDrawable = (AnimationDrawable) more_img.getBackground();
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                            Log.i("HomeIndex_miaoshaFrament", "====loadMoreAdapter==page==" + page + "========list.size()==" + list.size());
                            // On page 1 with at most one row: a single empty-string row, or no
                            // rows at all, posts 400 and stops loading. Any other single row loads
                            // page 2. In every other case, including the very first call where
                            // page is still 0, page is incremented and that page is requested.
                            if (page == 1 && list.size() <= 1) {
                                if (list.size() == 1) {
                                    if (list.get(0) instanceof String) {
                                        if ("".equals(String.valueOf(list.get(0)))) {
                                            handler.sendEmptyMessage(400);
                                        } else {
                                            initData(++page);
                                        }
                                    } else {
                                        initData(++page);
                                    }
                                } else {
                                    handler.sendEmptyMessage(400);
                                }
                            } else {
                                initData(++page);
                            }
                        }
                    }).into(listView);

            // An offset of 0 means the app bar is fully expanded. Only then is pull-to-refresh
            // enabled, so a pull gesture does not compete with collapsing the bar.
            titleBarLayout.addOnOffsetChangedListener( new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if (i >= 0) {
                        if (swiperefreshlayout != null) {
                            swiperefreshlayout.setEnabled(true);
                        }
                    } else {
                        if (swiperefreshlayout != null) {
                            swiperefreshlayout.setEnabled(false);
                        }
                        // Runs only on the first collapse that happens while the strip is still on
                        // screen. The first item is measured to get one slot's width.
                        if (isFlyTimeFirst && hlv_view.getLocalVisibleRect(new Rect())) {
                            final View listItem = homeTimeListAdapter.getView(0, null, hlv_view);
                            listItem.measure(0, 0);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted so it runs after the current layout pass. It scrolls
                                    // by item width × (tag - 4). For example, tag 8 gives four
                                    // item widths.
                                    hlv_view.scrollTo(listItem.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));
                                }
                            });
                            isFlyTimeFirst = false;
                        }
                    }
                }
            });
        }
    }


    @SuppressLint("LongLogTag")
    private void initData(final int page) {
        startTime = new Date().getTime();
        miaosha_cache = false;
        // The page number appears twice in the key. For example, page 2 with hour_type "8" gives
        // "getMiaoshaGoodsList282", so each page of each slot is cached separately.
        final String key = "getMiaoshaGoodsList" + page + hour_type + String.valueOf(page);
        // Captures the slot at request time, so the reply can be dropped if the user has switched
        // slots meanwhile.
        final String type = hour_type;
        Log.i(TAG, "===========秒杀数据==page=" + page + "=====hour_type=" + hour_type);
        String cache_json = CacheUtils.getInstance().getData(getContext(), key);
        // A non-empty cached list is shown at once and marks miaosha_cache. The network request is
        // still made so the cache gets refreshed. A refresh (page 1 while rows are shown) skips
        // the cache, so it shows the fresh data.
        if (!TextUtils.isEmpty(cache_json) && (page != 1 || list.isEmpty())) {
            try {
                // A cache entry that fails to parse is ignored, and the request below still runs.
                ArrayList data = (ArrayList) JsonUtils.stringToJsonObject(cache_json);
                if (data != null && data.size() > 0) {
                    Long t = new Date().getTime() - startTime;
                    Log.i(TAG, "======缓存=======" + t);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = data;
                    handler.sendMessage(message);
                    miaosha_cache = true;
                }
            } catch (Exception e) {

            }
        }
        GoodService.getInstance(getContext())
                .getMiaoshaGoodsList(hour_type, String.valueOf(page), new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                    @Override
                    public void success(HashMap msg) {
                        // A reply without a "data" entry takes the -1 path below.
                        ArrayList data = (ArrayList) msg.get("data");
                        Log.i(TAG, "===========秒杀数据========" + hour_type + "=========" + (data != null ? data.size() : 0) + miaosha_cache);
                        if (data != null) {
                            if (data.size() > 0) {
                                // Only non-empty pages are stored, so an empty reply leaves any
                                // earlier cached copy in place.
                                CacheUtils.getInstance().setData(getContext(), key, data);//设置缓存
                            }
                            // When the cache has already been shown, the fresh data only updates
                            // the cache. It is not appended, which avoids showing the same page
                            // twice. A reply for a slot no longer selected is not shown either.
                            if(!miaosha_cache && type.equals(hour_type)) {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = data;
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            // Code -1 only re-scrolls the strip. The list, the refresh spinner and
                            // the footer stay as they are.
                            message.what = -1;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void fail(HashMap msg) {
                        // Code 400 stops the refresh spinner and turns off load-more with its
                        // no-more view.
                        handler.sendEmptyMessage(400);
                    }
                }, this));
    }

    private void initHandler() {
        // A Handler created without a Looper argument uses the looper of the calling thread, here
        // the UI thread, so all list and footer changes happen in this callback.
        handler = new Handler(new Handler.Callback() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -1: {
                        final View listItem = homeTimeListAdapter.getView(0, null, hlv_view);
                        listItem.measure(0, 0);
                        // Same scroll as on the first collapse: item width × (tag - 4).
                        hlv_view.scrollTo(listItem.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));
                        Log.i("YYF", "552scrollTo=" + (Integer.parseInt(hour_type) - 4));
                    }
                    break;
                    case 0: {
                        try {
                            swiperefreshlayout.setRefreshing(false);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                        // Updates the slot label before the rows change, using the current hour
                        // and the tag at currentNumer.
                        setTimeAdapterState();
                        final View listItem = homeTimeListAdapter.getView(0, null, hlv_view);
                        listItem.measure(0, 0);
                        hlv_view.scrollTo(listItem.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));
                        Log.i("YYF", "517scrollTo=" + (Integer.parseInt(hour_type) - 4));
                        ArrayList data = (ArrayList) msg.obj;
                        // Tests the field page, not the page the data was requested for. A first
                        // page (page 0 or 1) replaces the old rows, and any later page is
                        // appended.
                        if (page == 1 || page == 0) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            // An empty first page shows the adapter's empty state and hides the
                            // no-more view, and the remaining steps are skipped.
                            if (data.size() == 0) {
                                adapter.showNoMessage();
                                View view = loadMoreAdapter.getNoMoreView();
                                if (view != null) {
                                    view.setVisibility(View.INVISIBLE);
                                }
                                break;
                            }
                        }
                        // Shows the no-more view again, since an earlier empty first page may have
                        // hidden it.
                        View view = loadMoreAdapter.getNoMoreView();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                        loadMoreAdapter.setLoadMoreEnabled(true);
                        // An empty later page ends paging: the stored handle turns loading off and
                        // the no-more view is shown.
                        if (data.size() == 0 && page != 1) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(true);
                            adapter.notifyItemChanged(list.size());
                            break;
                        }
                        // Index of the first appended row. The range notify below inserts only the
                        // new rows.
                        int star = list.size();
                        list.addAll(data);
                        // Fewer than five rows in total ends loading without the no-more view. For
                        // example, a first page of 3 rows leaves list.size() at 3.
                        if (list.size() < 5) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(false);
                            adapter.notifyItemRangeInserted(star, data.size());
                        } else {
                            adapter.notifyItemRangeInserted(star, data.size());
                        }
                        Long t = new Date().getTime() - startTime;
                        Log.i(TAG, "------------" + t);
                    }
                    break;
                    case 400: {
                        // These calls are wrapped in a try block, so an exception from them leaves
                        // the rest unchanged.
                        try {
                            swiperefreshlayout.setRefreshing(false);
                            loadMoreAdapter.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(false);
                            adapter.notifyItemChanged(list.size());
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Sets the label the list shows for the selected slot. Previous-day tags below 7 always read
     * "马上抢". At any hour, slots up to the current one read "马上抢" and later slots show their
     * start time plus "开抢".
     */
    private void setTimeAdapterState() {
        // Labels whichever slot currentNumer points to when a page is shown.
        int tag = timeList.get(currentNumer).getTag();
        int houreInt = new Date().getHours();
        if (tag < 7) {
            adapter.setTimeState("马上抢");
        } else if (houreInt >= 0 && houreInt < 10) {
            if (tag == 7) {
                adapter.setTimeState("马上抢");
            } else {
                adapter.setTimeState(timeList.get(currentNumer).getTime() + "开抢");
            }
        } else if (houreInt >= 10 && houreInt < 12) {
            if (tag == 8) {
                adapter.setTimeState("马上抢");
            } else if (tag < 8) {
                adapter.setTimeState("马上抢");
            } else {
                adapter.setTimeState(timeList.get(currentNumer).getTime() + "开抢");
            }
        } else if (houreInt >= 12 && houreInt < 15) {
            if (tag == 9) {
                adapter.setTimeState("马上抢");
            } else if (tag < 9) {
                adapter.setTimeState("马上抢");
            } else {
                adapter.setTimeState(timeList.get(currentNumer).getTime() + "开抢");
            }
        } else if (houreInt >= 15 && houreInt < 20) {
            if (tag == 10) {
                adapter.setTimeState("马上抢");
            } else if (tag < 10) {
                adapter.setTimeState("马上抢");
            } else {
                adapter.setTimeState(timeList.get(currentNumer).getTime() + "开抢");
            }
        } else if (houreInt >= 20) {
            if (tag == 11) {
                adapter.setTimeState("马上抢");
            } else if (tag < 11) {
                adapter.setTimeState("马上抢");
            } else {
                adapter.setTimeState(timeList.get(currentNumer).getTime() + "开抢");
            }
        }
    }

    @Override
    public void scroLlToTop() {
        super.scroLlToTop();
        // Scrolling back resets the row estimate in onScrolled, which hides the button again.
        listView.scrollToPosition(0);
        ViewGroup.LayoutParams layoutParams = titleBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            float y = rv_view_head.getY();
            // Moves the app bar up by the header list's Y position within its parent.
            appBarLayoutBehavior.setTopAndBottomOffset((int) -y);
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onDestroy() {
        super.onDestroy();
        // Only logs. This class cancels no request and sends no message here.
        Log.i(TAG, "--------onDestroy-------");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only logs the attach. Views and data are set up later, in onCreateView.
        Log.i(TAG, "--------onAttach-------");
    }

    /**
     * This override and the ones below only call the superclass. This class starts no loading on
     * start or resume.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
