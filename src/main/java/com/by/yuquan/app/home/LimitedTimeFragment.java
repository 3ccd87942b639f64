/*
 * Shows a flash-sale screen with a horizontal strip of fifteen time slots, a countdown, and a
 * paged list of goods for the selected slot. bindData builds the slots and preselects the one
 * whose window holds the current hour. It also wires clicks, swipes and load-more to initData,
 * which requests one page for hour_type and posts the result to the handler built in initHandler.
 * That handler appends pages to the shared list, drives the load-more footer and relabels goods
 * through setTimeAdapterState. Each slot change clears list, resets page to 1 and sets hour_type
 * before calling initData, because the request reads hour_type and the handler reads page.
 */
package com.by.yuquan.app.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.HomeIndexFragmentAdapter;
import com.by.yuquan.app.adapter.HomeTimeListAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.HorizontalListView;
import com.by.yuquan.app.base.HorizontalRecyclerView;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.model.HomeTimeBean;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.app.view.CountDownView;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LimitedTimeFragment extends BaseFragment {
    /**
     * Goods list; its left and right edge callbacks step the slot selection one place.
     */
    private HorizontalRecyclerView listView;
    private HomeIndexFragmentAdapter adapter;
    /**
     * Adapter for the slot strip, built in bindData over timeList.
     */
    HomeTimeListAdapter homeTimeListAdapter;
    HorizontalListView hlv_view;
    //当前选中位置
    private int currentNumer = 0;

    /**
     * Tag of the selected slot as text, sent with every request and used for the strip's scroll
     * offset; bindData always replaces the initial "1" with a tag from 7 to 11.
     */
    private String hour_type = "1";
    /**
     * Shared with HomeIndexFragmentAdapter; the handler appends each page to it, and every slot
     * change clears it.
     */
    private ArrayList list = new ArrayList();
    /**
     * Stays null until initHandler runs after bindData.
     */
    private Handler handler;
    /**
     * Last page requested; 0 means none yet, so the first onLoadMore asks for page 1.
     */
    private int page = 0;
    /**
     * Fifteen slots whose tags run 2 to 16 in order, so a slot's index is always its tag minus 2.
     */
    ArrayList<HomeTimeBean> timeList = new ArrayList<>();
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Handle captured from the latest onLoadMore call; the handler turns loading off through it.
     */
    private LoadMoreAdapter.Enabled loadMoreEnabled;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied; bindData looks views up through mView.
        mView = inflater.inflate(R.layout.fragment_limited_time, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName("限时秒杀");
        bindData();
        initHandler();
    }

    private void bindData() {
        timeList.clear();
        hlv_view = mView.findViewById(R.id.hlv_view);
        CountDownView cdv_view = mView.findViewById(R.id.cdv_view);
        cdv_view.setTextViewDrawable(getResources().getDrawable(R.drawable.shape_miaosha_time_yuan));
        cdv_view.setTextViewPadding(5, 5, 5, 5);//textView 周边间距
        cdv_view.setTextViewMargin(10, 10, 10, 10);//textView 之间的间距
        //添加数据
        int houreInt = new Date().getHours();

        // The labels repeat the five daily start times three times; only tags 7 to 11 can start
        // selected.
        timeList.add(new HomeTimeBean("00:00", 2, false));
        timeList.add(new HomeTimeBean("10:00", 3, false));
        timeList.add(new HomeTimeBean("12:00", 4, false));
        timeList.add(new HomeTimeBean("15:00", 5, false));
        timeList.add(new HomeTimeBean("20:00", 6, false));
        // The ranges 0–9, 10–11, 12–14, 15–19 and 20–23 cover the day without overlap, so exactly
        // one of tags 7 to 11 is selected; at 13:40 only tag 9 (12:00) is true.
        timeList.add(new HomeTimeBean("00:00", 7, houreInt < 0 ? false : houreInt >= 0 && houreInt < 10 ? true : false));
        timeList.add(new HomeTimeBean("10:00", 8, houreInt < 10 ? false : houreInt >= 10 && houreInt < 12 ? true : false));
        timeList.add(new HomeTimeBean("12:00", 9, houreInt < 12 ? false : houreInt >= 12 && houreInt < 15 ? true : false));
        timeList.add(new HomeTimeBean("15:00", 10, houreInt < 15 ? false : houreInt >= 15 && houreInt < 20 ? true : false));
        timeList.add(new HomeTimeBean("20:00", 11, houreInt < 20 ? false : houreInt >= 20 && houreInt < 24 ? true : false));
        timeList.add(new HomeTimeBean("00:00", 12, false));
        timeList.add(new HomeTimeBean("10:00", 13, false));
        timeList.add(new HomeTimeBean("12:00", 14, false));
        timeList.add(new HomeTimeBean("15:00", 15, false));
        timeList.add(new HomeTimeBean("20:00", 16, false));
        // Finds that single selected slot and takes its index and tag.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).isSelect()) {
                currentNumer = i;
                hour_type = timeList.get(i).getTag() + "";
                int tag = timeList.get(i).getTag();

                //获取今天开始时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                Date start = calendar.getTime();
                //结束时间
                int hour;
                // The window ends at the next slot's start hour, or at 24 for tag 11 and any other
                // tag.
                if (tag == 7) {
                    hour = 10;
                } else if (tag == 8) {
                    hour = 12;
                } else if (tag == 9) {
                    hour = 15;
                } else if (tag == 10) {
                    hour = 20;
                } else {
                    hour = 24;
                }
                // The countdown stops at today's midnight plus the end hour; tag 9 gives 15 ×
                // 3,600,000 = 54,000,000 ms after midnight, and the largest value, 86,400,000,
                // still fits in an int before being added to the long.
                cdv_view.setStopTime(start.getTime() + hour * 60 * 60 * 1000);
            }
        }
        homeTimeListAdapter = new HomeTimeListAdapter(getContext(), timeList);
        hlv_view.setAdapter(homeTimeListAdapter);
        // Asks the parent and its ancestors not to intercept touch events, so the strip's
        // horizontal drags reach it.
        hlv_view.getParent().requestDisallowInterceptTouchEvent(true);
        hlv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps exactly one slot selected.
                for (int i = 0; i < timeList.size(); i++) {
                    timeList.get(i).setSelect(false);
                }
                currentNumer = position;
                timeList.get(position).setSelect(true);
                homeTimeListAdapter.notifyDataSetChanged();
                hour_type = timeList.get(position).getTag() + "";
                //做网络请求
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                initData(page);
            }

        });
        // Only tracks the position; unlike a click it triggers no reload.
        hlv_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentNumer = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        listView = mView.findViewById(R.id.listView);
        adapter = new HomeIndexFragmentAdapter(getContext(), list);
        listView.setOnleftrightfloorlister(new HorizontalRecyclerView.OnLeftrightFloorLister() {
            @Override
            public void onfloor(boolean isleft) {
                // Starts from the strip adapter's own position, then moves one slot toward the
                // swipe side, for example from index 7 left to 6; at either end it returns without
                // reloading.
                currentNumer = homeTimeListAdapter.getCurrentPosition();
                if (isleft) {
                    //左边
                    if (currentNumer == 0) {
                        return;
                    }
                    if (currentNumer - 1 <= 0) {
                        currentNumer = 0;
                    } else {
                        currentNumer = currentNumer - 1;
                    }
                } else {
                    //右边
                    if (currentNumer == timeList.size() - 1) {
                        return;
                    }
                    if ((currentNumer + 1 >= timeList.size() - 1)) {
                        currentNumer = timeList.size() - 1;
                    } else {
                        currentNumer = currentNumer + 1;
                    }
                }
                // Same selection reset and reload as a click on the strip.
                for (int i = 0; i < timeList.size(); i++) {
                    timeList.get(i).setSelect(false);
                }
                timeList.get(currentNumer).setSelect(true);
                homeTimeListAdapter.notifyDataSetChanged();
                hour_type = timeList.get(currentNumer).getTag() + "";
                //做网络请求
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                initData(page);
            }
        });
        listView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        // Measures one slot view with unspecified specs (0) to get its natural width; the offset
        // assumes every slot has that width.
        View listItem = homeTimeListAdapter.getView(0, null, hlv_view);
        listItem.measure(0, 0);
        // Scrolling tag − 4 widths, that is index − 2, leaves two slots left of the selected one;
        // tag 9 at index 7 scrolls 5 widths.
        hlv_view.scrollTo(listItem.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));

        // Wraps the goods adapter with footer, no-more and load-failed views and attaches the
        // result to listView.
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setLoadFailedView(R.layout.item_load_failed)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Kept so the handler can later switch loading off through this same
                        // handle.
                        loadMoreEnabled = enabled;
                        // Starts the footer image's frame animation while the next page loads.
                        ImageView more_img = loadMoreAdapter.mFooterView.findViewById(R.id.more_img);
                        AnimationDrawable animationDrawable = (AnimationDrawable) more_img.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                        // On page 1 a further page is requested only if the first page left items:
                        // more than one, or one that isn't an empty string; otherwise message 400
                        // ends loading. With page still 0, the first call takes the else branch
                        // and fetches page 1, the only load before a slot is picked.
                        if (page == 1) {
                            if (list.size() > 1) {
                                initData(++page);
                            } else if (list.size() == 1) {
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
    }

    /**
     * pageNumber is sent as a string together with the current hour_type. A null "data"
     * entry posts message -1. A failed request posts message 400, which stops the load-more footer.
     */
    private void initData(int pageNumber) {
        GoodService.getInstance(getContext()).getMiaoshaGoodsList(hour_type, String.valueOf(pageNumber), new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                // This local list shadows the field; the page reaches the field only through
                // message 0 on the handler.
                ArrayList list = (ArrayList) map.get("data");
                if (list != null) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = list;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void fail(HashMap map) {
                handler.sendEmptyMessage(400);
            }
        }, this));
    }

    private void initHandler() {
        // Created without a Looper argument, so its messages run on the thread that calls
        // initHandler, the one running onViewCreated.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        //获取数据
                        try {
                            // progressBar is inherited; any exception from hiding it is swallowed
                            // so the list update still runs.
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        // Re-aligns the strip to the selected slot after each response.
                        View listItem = homeTimeListAdapter.getView(0, null, hlv_view);
                        listItem.measure(0, 0);
                        hlv_view.scrollTo(listItem.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));
                        // Relabels goods for the selected slot before new items are shown.
                        setTimeAdapterState();
                        ArrayList data = ((ArrayList) message.obj);
                        // An empty first page shows the empty state, hides the no-more footer and
                        // returns early, leaving load-more as it was.
                        if (page == 1) {
                            list.clear();
                            if (data.size() == 0) {
                                adapter.showNoMessage();
                                //无数据，隐藏底部
                                View footview = loadMoreAdapter.getNoMoreView();
                                if (footview != null) {
                                    footview.setVisibility(View.INVISIBLE);
                                }
                                return false;
                            }
                        }
                        //有数据，显示底部
                        View footview = loadMoreAdapter.getNoMoreView();
                        if (footview != null) {
                            footview.setVisibility(View.VISIBLE);
                        }
                        // Switched on here, then possibly off again below, depending on the page
                        // size.
                        loadMoreAdapter.setLoadMoreEnabled(true);
                        // An empty later page marks the end: loading stops, the no-more footer
                        // shows, and the position just past the last item is refreshed.
                        if (data.size() == 0 && page != 1) {
                            loadMoreEnabled.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(true);
                            adapter.notifyItemChanged(list.size());
                        } else {
                            // star is the old size, so with 10 items and a page of 6, positions
                            // 10–15 are reported as inserted.
                            int star = list.size();
                            list.addAll(data);
                            // Fewer than 5 items in total stops loading and hides the no-more
                            // footer, as with a first page of 3; from 5 items on, loading stays
                            // on.
                            if (list.size() < 5) {
                                loadMoreEnabled.setLoadMoreEnabled(false);
                                loadMoreAdapter.setShowNoMoreEnabled(false);
                                adapter.notifyItemRangeInserted(star, data.size());
                            } else {
                                adapter.notifyItemRangeInserted(star, data.size());
                            }
                        }
                        break;
                    // Request failure or no first-page data: hides progress and turns both loading
                    // and the no-more footer off, swallowing any exception.
                    case 400:
                        try {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            loadMoreAdapter.setLoadMoreEnabled(false);
                            loadMoreAdapter.setShowNoMoreEnabled(false);

                        } catch (Exception e) {
                        }
                        break;
                    // A null data entry only re-aligns the strip; list and footer stay unchanged.
                    case -1:
                        View listItem2 = homeTimeListAdapter.getView(0, null, hlv_view);
                        listItem2.measure(0, 0);
                        hlv_view.scrollTo(listItem2.getMeasuredWidth() * (Integer.parseInt(hour_type) - 4));
                        break;
                }
                // Returning false also runs Handler.handleMessage, which this plain Handler leaves
                // empty.
                return false;
            }
        });
    }

    /**
     * Sets the label on each goods item from the selected slot and the current hour. Slots before
     * the current one, and the current one itself, get "马上抢". Later slots get their start time
     * plus "开抢". Tags below 7 always get "马上抢".
     */
    private void setTimeAdapterState() {
        // Compares the selected tag with the tag running now, using the same hour ranges as
        // bindData: 7 for 0–9, 8 for 10–11, 9 for 12–14, 10 for 15–19, 11 for 20–23.
        int tag = timeList.get(currentNumer).getTag();
        int houreInt = new Date().getHours();
        if (tag < 7) {
            //已抢购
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
}
