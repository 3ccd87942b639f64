/*
 * Shows a paged list of point records for one chosen year and month. onCreate binds the views,
 * starts the month picker at the current month, creates the main-thread handler and builds the
 * list with a load-more footer. The footer's onLoadMore calls requestData with the shared page,
 * year and month fields. A success is posted through the handler, which toggles the empty view and
 * passes the rows to dealResultData. That method either replaces or appends the rows and decides
 * whether more pages may load. Picking a new month resets page to 1 and requests again.
 */
package com.by.yuquan.app.myselft.extract.jifenbao;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.MyCommonAdapter;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.base.date.CustomDatePicker;
import com.by.yuquan.app.base.date.DateFormatUtils;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.DateUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyIntegralRecordActivity extends BaseActivity {
	@BindView(R.id.right_text)
	public TextView right_text;
	@BindView(R.id.right_text_layout)
	public LinearLayout right_text_layout;
	@BindView(R.id.nomessage_layout)
	public LinearLayout nomessage_layout;
	@BindView(R.id.profit_record_listview)
	public RecyclerView profit_record_listview;
	@BindView(R.id.tv_date)
	public TextView tvDate;
	private CustomDatePicker mDatePicker;

	/**
	 * The adapter is built on the data list, so the handler's message 0 refills that same list in
	 * place.
	 */
	private MyCommonAdapter<HashMap<String, String>> commonAdapter;
	private ArrayList<HashMap<String, String>> data = new ArrayList<>();
	/**
	 * loadMoreEnabled is only set when the wrapper calls onLoadMore, so it stays null until the
	 * first load-more request.
	 */
	private LoadMoreAdapter.Enabled loadMoreEnabled;
	private LoadMoreAdapter mLoadMoreWrapper;
	private Handler handler;
	//时间
	private long beginTimestamp;
	/**
	 * endTimestamp is set to now and is the latest time the picker allows.
	 */
	private long endTimestamp;
	/**
	 * resultTimestamp is the last chosen time, and the picker reopens at it.
	 */
	private long resultTimestamp;

	/**
	 * month is 1-based (Calendar.MONTH + 1), so January is 0 + 1 = 1.
	 */
	private int year, month;
	/**
	 * page is the next page to request. It starts at 1, goes back to 1 on a month change, and
	 * dealResultData raises it after each non-empty page.
	 */
	private int page = 1;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profitrecordactivity_v3_layout);
		// Binding has to run before initDatePicker, because that method writes to tvDate.
		unbinder = ButterKnife.bind(this);
		initDatePicker();
		initView();
	}

	@Override
	public void onClick(View v) {

	}

	private void initView() {
		initHandler();
		setTitleName("明细");
		initListView();
	}

	/**
	 * The picker range runs from a fixed start date to the moment of creation, and it shows only
	 * year and month.
	 */
	private void initDatePicker() {
		beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);//起始日期  时间戳
		endTimestamp = System.currentTimeMillis();
		resultTimestamp = endTimestamp;

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(endTimestamp);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;

		tvDate.setText(year + "年" + month + "月");
		// 通过时间戳初始化日期，毫秒级别
		mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {

			@Override
			public void onTimeSelected(long timestamp) {
				// Loading is switched back on because the previous month may have reached its last
				// page.
				if (loadMoreEnabled != null) {
					loadMoreEnabled.setLoadMoreEnabled(true);
				}
				profit_record_listview.scrollToPosition(0);
				// page must be 1 so that dealResultData replaces the old month's rows instead of
				// appending to them.
				page = 1;
				resultTimestamp = timestamp;

				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(timestamp);
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH) + 1;

				tvDate.setText(year + "年" + month + "月");

				requestData(page, year, month);
			}
		}, beginTimestamp, endTimestamp);
		// 不允许点击屏幕或物理返回键关闭
		mDatePicker.setCancelable(false);
		// 不显示日
		mDatePicker.setCanShowDay(false);
		// 不允许循环滚动
		mDatePicker.setScrollLoop(false);
		// 不允许滚动动画
		mDatePicker.setCanShowAnim(false);
	}

	/**
	 * The handler is created on the main thread during onCreate, so work posted to it can touch
	 * views. It acts only on what values 0 and 1.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
					case 0:
						try {
							// If message.obj is null or not a list, the exception lands in the
							// catch and shows the empty view.
							ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) message.obj;
							data.clear();
							data.addAll(list);
							if (data != null && data.size() > 0) {
								nomessage_layout.setVisibility(View.GONE);
								profit_record_listview.setVisibility(View.VISIBLE);
								commonAdapter.notifyDataSetChanged();
							} else {
								nomessage_layout.setVisibility(View.VISIBLE);
								profit_record_listview.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							nomessage_layout.setVisibility(View.VISIBLE);
							profit_record_listview.setVisibility(View.GONE);
						}
						break;
					case 1:
						nomessage_layout.setVisibility(View.VISIBLE);
						profit_record_listview.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
	}

	/**
	 * requestData writes year and month before sending. If the user then picks March while
	 * February is still loading, the February answer fails the check in run.
	 */
	private void requestData(final int page, int y, int m) {
		year = y;
		month= m;
		MySelfService.getInstance(MyIntegralRecordActivity.this).getIntegralDetail(page,String.valueOf(year),String.valueOf(month),new OnLoadLifefulListener<>(
				new OnLoadListener<HashMap>() {
					@Override
					public void success(final HashMap msg) {
						// Posting the work keeps view changes on the handler's thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A late answer for a month that is no longer chosen is dropped.
								if (y != year || m != month) {
									return;
								}
								try {
									// This local list hides the data field. If the "data" key is
									// missing, data.size() throws, and only the first page then
									// falls back to the empty view.
									ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) msg.get("data");
									// This page is the parameter captured when the request was
									// made. dealResultData reads the page field instead.
									if (page == 1 && data.size() == 0) {
										nomessage_layout.setVisibility(View.VISIBLE);
										profit_record_listview.setVisibility(View.GONE);
									} else {
										nomessage_layout.setVisibility(View.GONE);
										profit_record_listview.setVisibility(View.VISIBLE);
									}
									dealResultData(data);
								} catch (Exception e) {
									if (page == 1) {
										nomessage_layout.setVisibility(View.VISIBLE);
										profit_record_listview.setVisibility(View.GONE);
									}
								}
							}
						});
					}

					@Override
					public void fail(HashMap msg) {
						// The footer stops loading, and a failed first page shows the empty view.
						if (loadMoreEnabled != null) {
							loadMoreEnabled.setLoadMoreEnabled(false);
						}
						if (page == 1) {
							nomessage_layout.setVisibility(View.VISIBLE);
							profit_record_listview.setVisibility(View.GONE);
						}
					}
				},this
		));
	}

	/**
	 * The adapter shows the shared data list. The load-more wrapper adds footer, no-more and
	 * failed views around it and attaches to the list.
	 */
	private void initListView() {
		profit_record_listview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		commonAdapter = new MyCommonAdapter<HashMap<String, String>>(this, R.layout.item_profitrecord_new,
				data, new MyCommonAdapter.MyCommonListenner<HashMap<String, String>>() {
			@Override
			public void convert(ViewHolder holder, HashMap<String, String> hashMap, int pos) {
				if (hashMap != null && hashMap.size() > 0) {
					// created_at is parsed as a long and formatted with the detailed pattern. An
					// empty value leaves the time blank.
					String created_at = String.valueOf(hashMap.get("created_at"));
					String endTime = "";
					if (!TextUtils.isEmpty(created_at)) {
						endTime = DateUtils.longToString(Long.parseLong(created_at), DateUtils.DATE_TO_STRING_DETAIAL_PATTERN);
					}
					// A price whose text contains a minus sign, such as "-5", gets the darker
					// color, and others such as "10" get red.
					if (String.valueOf(hashMap.get("price")).contains("-")) {
						((TextView) holder.getView(R.id.tv_price)).setTextColor(Color.parseColor("#2F2F2F"));
					} else {
						((TextView) holder.getView(R.id.tv_price)).setTextColor(Color.parseColor("#D92121"));
					}
					holder.setText(R.id.tv_title, String.valueOf(hashMap.get("types")));
					holder.setText(R.id.tv_price, String.valueOf(hashMap.get("price")));
					holder.setText(R.id.tv_time, endTime);
					// The divider is hidden under the last row only.
					if (pos == data.size() - 1) {
						holder.getView(R.id.v_line).setVisibility(View.GONE);
					} else {
						holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		profit_record_listview.setAdapter(commonAdapter);
		mLoadMoreWrapper = LoadMoreWrapper.with(commonAdapter)
				.setFooterView(R.layout.more_items_layout)
				.setNoMoreView(R.layout.item_load_complete)
				.setLoadFailedView(R.layout.item_load_failed)
				.setShowNoMoreEnabled(true)
				.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
					@Override
					public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
						// The handle is stored so that later responses can stop or resume loading.
						// Each load requests the current page field.
						loadMoreEnabled = enabled;
						requestData(page, year, month);
					}
				})
				.into(profit_record_listview);
	}

	/**
	 * Page 1 replaces the rows and later pages append. With page 1 and 7 rows, loading stops and
	 * no end footer shows. With page 1 and 10 rows, page becomes 2. If page 3 then returns 0 rows,
	 * loading stops and the no-more view shows.
	 */
	private void dealResultData(List<HashMap<String, String>> list) {
		if (page == 1) {
			commonAdapter.setData(list);
			commonAdapter.notifyDataSetChanged();
		} else {
			commonAdapter.addData(list);
			commonAdapter.notifyDataSetChanged();
		}
		if (list.size() < 10 && page == 1) {
			mLoadMoreWrapper.setShowNoMoreEnabled(false);
			loadMoreEnabled.setLoadMoreEnabled(false);
		} else if (list.size() > 0) {
			page++;
			loadMoreEnabled.setLoadMoreEnabled(true);
		} else {
			if (loadMoreEnabled != null)
				loadMoreEnabled.setLoadMoreEnabled(false);
			mLoadMoreWrapper.setShowNoMoreEnabled(true);
			commonAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.tv_date)
	public void selectDate() {
		if (ClickUtils.isFastClick()) {
			mDatePicker.show(resultTimestamp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The picker is released together with the activity.
		mDatePicker.onDestroy();
	}
}
