/*
 * Shows a recommendation feed as a fragment: a one-row header list sits above a paged product list
 * inside a collapsing app bar, with pull-to-refresh and a load-more footer. Pull-to-refresh calls
 * initData(1) and the load-more footer calls initData with the next page; initData posts cached
 * rows at once when it has them, then asks GoodService for the page and caches the reply. Every
 * result reaches the list through the Handler built in initHandler, which clears the list on page
 * 1, appends otherwise and switches the footer between loading, no-more and off. A go-to-top
 * button appears after a long scroll, and refresh is only allowed while the app bar is fully
 * expanded.
 */
package com.by.yuquan.app.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.ImageView;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.HomeIndexFragmentAdapter2;
import com.by.yuquan.app.adapter.SearchRsultListAdapter_youlove;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.CacheUtils;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.base.dialog.IntelligentSearchDialog;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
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
import java.util.HashMap;

//猜你喜欢
@SuppressLint("ValidFragment")
public class HomeIndex_youloveFrament extends BaseFragment {
    /**
     * Used as the log tag in onAttach and onDestroy.
     */
    private final String TAG = HomeIndex_youloveFrament.class.getSimpleName();
    private RecyclerView listView ;
    private SearchRsultListAdapter_youlove adapter;
    HomeIndexFragmentAdapter2 adapter2;
    View contentView;
    private RecyclerView rv_view_head;
    private android.os.Handler handler;
    private FloatingActionButton gotoTop_btn;
    private AppBarLayout titleBarLayout;
    private SwipeRefreshLayoutHorizontal swiperefreshlayout;
    private String channelID = "0";
    /**
     * Raw row list handed to the list adapter; the handler clears and appends to this same list,
     * so the adapter sees changes once notifyDataSetChanged is called.
     */
    private ArrayList list = new ArrayList();
    private int currentNumer = 0;
    private ArrayList<HomeTimeBean> timeList = new ArrayList<>();
    /**
     * Number of the last page requested. It starts at 0, so the first load-more asks for page 1;
     * initData overwrites it and a failure steps it back by one.
     */
    private int page = 0;
    /**
     * True when initData has already posted cached rows for the request in flight.
     */
    private boolean miaosha_cache = false;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Handle passed to onLoadMore. It stays null until the first load-more callback, and the
     * handler uses it to switch paging off.
     */
    private LoadMoreAdapter.Enabled loadMoreEnabled;
    private PageRecyclerView home_viewpager;


    /**
     * Android recreates fragments through the no-argument constructor, so after such a recreation
     * channelID falls back to "0" and home_viewpager stays null; the lint check for this is
     * suppressed.
     */
    @SuppressLint("ValidFragment")
    public HomeIndex_youloveFrament(String channelID ,PageRecyclerView home_viewpager) {
        this.channelID = channelID ;
        this.home_viewpager = home_viewpager;
    }


    public HomeIndex_youloveFrament() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Keeping the inflated view in contentView means a recreated view reuses the same tree,
        // while onViewCreated still runs initView on it again.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.homeindex_youloveframent, null);
        }

        // The Handler is rebuilt on each view creation on the calling thread's looper, here the
        // main thread, so list updates posted from initData run on the UI thread.
        initHandler();
        return contentView;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads the text of the first clipboard item and, if it is non-empty, offers it to the search
     * dialog. An empty clipboard makes the chained calls throw, and the catch ends the check
     * silently.
     */
    private void checkClipBoard() {
        try {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            String clipboard = item.getText().toString();

            if (!TextUtils.isEmpty(clipboard)) {

                showIntelligentSearchDialog(clipboard);

                // Clearing right after showing means the same copied text won't open the dialog on
                // a later check.
                clearClipboard();
            }

        } catch (Exception e) {
        }
    }

    private void showIntelligentSearchDialog(String clipboard) {
        new IntelligentSearchDialog(getActivity(), R.style.dialog, clipboard, new IntelligentSearchDialog.OnJumpListener() {
            @Override
            public void onClick(Dialog dialog, String searchContent, String type) {
                Intent intent = new Intent(getActivity(), HomeMainSearchActivity.class);

                intent.putExtra("keywork", searchContent);

                // Maps the platform code from the dialog to the search type extra: "TB" gives 0,
                // "JD" gives 1, "PDD" gives 2, and any other value also gives 0.
                if ("TB".equals(type)) {
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if ("PDD".equals(type)) {
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if ("JD".equals(type)) {
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

            }
        }).show();
    }

    /**
     * 清空剪切板内容
     */
    public void clearClipboard() {
        // Writes the current clip back and then sets the text to null; any exception in those
        // steps is printed and ignored.
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            try {
                ClipData clipData = manager.getPrimaryClip();
                manager.setPrimaryClip(clipData);
                manager.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the app bar and go-to-top button only once, so repeated calls don't add a second
     * click listener.
     */
    private void initTimeLayout() {
        if (titleBarLayout == null) {
            titleBarLayout = contentView.findViewById(R.id.titleBarLayout);
        }

        if (gotoTop_btn == null) {
            gotoTop_btn = contentView.findViewById(R.id.gotoTop_btn);
            gotoTop_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView != null) {
                        listView.scrollToPosition(0);
                    }
                }
            });
        }
    }

    private void initView() {

        // Must run first: the scroll listener, the drag behaviour and the offset listener below
        // all use titleBarLayout or gotoTop_btn.
        initTimeLayout();
        ArrayList<String> headList = new ArrayList<>();
        // A single entry makes the header list render exactly one row.
        headList.add("1");
        rv_view_head = contentView.findViewById(R.id.rv_view_head);
        adapter2 = new HomeIndexFragmentAdapter2(getActivity(),headList);
        rv_view_head.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        rv_view_head.setAdapter(adapter2);

        listView = contentView.findViewById(R.id.home_conten_listView);
        adapter = new SearchRsultListAdapter_youlove(getActivity(), list);
        final RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        listView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {


                    // Estimates the scrolled distance as if every row had the height of the first
                    // visible one.
                    int position = recyclerViewNoBugLinearLayoutManager.findFirstVisibleItemPosition();
                    View firstVisiableChildView = recyclerViewNoBugLinearLayoutManager.findViewByPosition(position);
                    int itemHeight = firstVisiableChildView.getHeight();
                    int itemTop = firstVisiableChildView.getTop();

                    // view高度*位置-向上的偏移量     = 当前看到的 总偏移量

                    int iposition = position * itemHeight;
                    // Example: first visible position 10, row height 450, top -100 gives 4500 +
                    // 100 = 4600, above 4000, so the button shows. Views not yet laid out throw
                    // and the catch skips the update.
                    if (iposition-itemTop >  4000){
                        gotoTop_btn.setVisibility(View.VISIBLE);
                    }else{
                        gotoTop_btn.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) titleBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Returning true lets the app bar always be dragged by touch, whatever the list content.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

        swiperefreshlayout = contentView.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setHeaderView(createHeaderView(swiperefreshlayout));
        swiperefreshlayout.setFooterView(createFooterView(swiperefreshlayout));
        swiperefreshlayout.setTargetScrollWithLayout(true);
        //下拉刷新
        swiperefreshlayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Switches the header to its busy state; the handler hides progressBar again when
                // a result or failure arrives.
                refresh_textview.setText("正在刷新");
                refresh_imageview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Refresh always asks for page 1, which the handler treats as a reset of the list.
                initData(1);

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // enable is true once the pull is far enough that releasing would refresh.
                refresh_textview.setText(enable ? "松开刷新" : "下拉刷新");
                refresh_imageview.setVisibility(View.VISIBLE);
            }
        });

        // Wraps the list adapter with footer, no-more and failed views and installs the wrapper on
        // listView in place of the plain adapter.
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setLoadFailedView(R.layout.item_load_failed)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        ImageView more_img = loadMoreAdapter.mFooterView.findViewById(R.id.more_img);

                        // Starts the footer spinner only when its background is an
                        // AnimationDrawable.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) more_img.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                        loadMoreEnabled = enabled;
                        // Pre-increment, so page moves to the next page before initData stores it
                        // again.
                        initData(++page);
                    }
                }).into(listView);

        // The app bar offset is 0 when fully expanded and negative once it collapses, so refresh
        // is enabled only at 0.
        titleBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //收缩不允许刷新
                if (verticalOffset >= 0) {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setEnabled(true);
                    }
                } else {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setEnabled(false);
                    }
                }
            }
        });

    }



    private void initData(int pageNumber) {
        // This flag is reset on every call because it decides whether the network result is
        // posted. A cached copy found for this page suppresses the fresh data, so the list shows
        // the cache and the fetched data only refreshes the cache for the next visit. A refresh
        // (page 1 while rows are shown) skips the cache, so it shows the fresh data.
        miaosha_cache = false;
        this.page = pageNumber;
        // The page number appears twice in the key: page 3 gives "getHomeRecommendList33", page 12
        // gives "getHomeRecommendList1212".
        String key = "getHomeRecommendList" + page + String.valueOf(page);



        String cache_json = CacheUtils.getInstance().getData(getContext(), key);
        if (!TextUtils.isEmpty(cache_json) && (page != 1 || list.isEmpty())) {
            try {
                // An unparsable or empty cached value is ignored and only the network result is
                // used.
                ArrayList data = (ArrayList) JsonUtils.stringToJsonObject(cache_json);
                if (data != null && data.size() > 0) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = data;
                    handler.sendMessage(message);
                    miaosha_cache = true;
                }
            } catch (Exception e) {

            }
        }



        GoodService.getInstance(getContext()).getHomeRecommendList(page,new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {

                ArrayList data = new ArrayList();
                try
                {
                    // A reply whose "data" is missing leaves data null; one whose "data" isn't a
                    // list throws and leaves the empty list. Both take the empty branch below.
                    data = (ArrayList) msg.get("data");
                }catch (Exception e){

                }

                if (data != null && data.size() > 0) {

                    if (data.size() > 0){
                        // Only non-empty pages are cached, so an empty reply never overwrites an
                        // earlier cached page.
                        CacheUtils.getInstance().setData(getContext(), key, data);
                    }

                    if (!miaosha_cache) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = data;
                        handler.sendMessage(message);
                    }

                } else if (!miaosha_cache) {
                    //服务器返回 data 为0个
                    Message message = new Message();
                    // An empty reply goes through the handler as an empty page, which stops the
                    // refresh spinner and ends paging with the no-more footer.
                    message.what = 0;
                    message.obj = new ArrayList();
                    handler.sendMessage(message);

                }
            }

            @Override
            public void fail(HashMap map) {
                // Posted even when cached rows were already shown for this page, so the page
                // counter still steps back.
                handler.sendEmptyMessage(400);
            }
        },this));
    }

    private void initHandler() {
        handler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // What 0 carries a list of rows for the current page, which may be empty; what 400
                // marks a failed request.
                switch (msg.what) {
                    case 0: {
                        try {
                            swiperefreshlayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }

                        ArrayList data = (ArrayList) msg.obj;
                        // Page 1 replaces the list. An empty page 1 leaves an empty list and
                        // returns before touching the footer.
                        if (page == 1) {
                            list.clear();
                            if (data.size()==0){
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        loadMoreAdapter.setLoadMoreEnabled(true);
                        // An empty later page turns paging off and shows the no-more footer,
                        // keeping the rows already shown.
                        if (data.size() == 0 && page != 1) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(true);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        int startPostion = list.size();


                        list.addAll(data);
                        // Example: page 1 returns 3 rows, so the list holds 3, paging is switched
                        // off and the no-more footer hidden; 5 or more rows keep paging on.
                        if (list.size() < 5) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }


                        break;
                    }

                    // A failed request stops the refresh indicator and the load-more footer, and
                    // steps the page counter back to the last page shown.
                    case 400: {
                        // Failing page 3 leaves page 2, so the next load-more asks for page 3
                        // again.
                        page--;
                        try {
                            swiperefreshlayout.setRefreshing(false);
                            loadMoreAdapter.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(false);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }

                    }
                }
                // Returning false lets Handler.handleMessage run after this callback; the default
                // one does nothing.
                return false;
            }
        });
    }

    /**
     * The log lines mark attach and destroy; the other lifecycle overrides only pass through to
     * the superclass.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "--------onDestroy-------");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "--------onAttach-------");
    }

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
