/*
 * Shows a user's income detail for one month as a grouped list, with a calendar panel for choosing
 * another month. onCreate binds the views, creates the Handler, wires the calendar and the
 * RecyclerView, then loads the current month. initData requests that month from MySelfService, and
 * the success callback passes the result to the Handler. The Handler then either rebuilds the rows
 * through initDataVeiwNew or shows the empty-state layout. The year and month fields are shared:
 * the calendar listener and initData write them, and confirm reads them to reload.
 */
package com.by.yuquan.app.myselft.profit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ProfitRecordAdapter;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProfitRecordActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through ProfitRecordActivity_ViewBinding. They are
     * null before that call and after unbind.
     */
    @BindView(R.id.right_text_layout)
    public LinearLayout right_text_layout;
    @BindView(R.id.right_text)
    public TextView right_text;
    @BindView(R.id.profit_record_listview)
    public RecyclerView profit_record_listview;
    @BindView(R.id.selectDate)
    public CalendarView selectDate;
    @BindView(R.id.selectDate_layout)
    public LinearLayout selectDate_layout;
    @BindView(R.id.nomessage_layout)
    public LinearLayout nomessage_layout;

    /**
     * Created once in initListView over the list field. Every reload changes that list in place
     * and then calls notifyDataSetChanged.
     */
    private ProfitRecordAdapter adapter;
    private Handler mhandler;
    /**
     * month is 1-based here, with 1 meaning January, and it is sent to the service in that form.
     */
    private int year, month;
    /**
     * This is the exact list instance the adapter renders, so it is cleared and refilled but never
     * replaced. Rows are maps whose "type" is "0" for a group header and "1" for a record.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profitrecordactivity_layout);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call sets.
        unbinder = ButterKnife.bind(this);

        try {
            initHandler();
        } catch (Exception e) {
        }
        // Only stores the picked date; nothing loads until confirm is tapped. A pick made before
        // cancel is still used by the next confirm.
        selectDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int y, int m, int dayOfMonth) {
                year = y;
                // CalendarView counts months from 0, so picking March gives m = 2 and stores month
                // = 3.
                month = m + 1;
            }
        });
        initView();
        // Date.getYear counts years from 1900 and getMonth counts from 0, hence the +1900 and +1.
        // These locals shadow the fields, which initData then sets.
        int year = new Date().getYear() + 1900;
        int month = new Date().getMonth() + 1;
        initData(year, month);
    }

    @Override
    public void onClick(View view) {
    }

    private void initView() {
        setTitleName("明细");
        right_text.setText("日期刷选");
        // Gives opaque gray; the leading FF is the alpha byte in the ARGB form that
        // Color.parseColor accepts.
        right_text.setTextColor(Color.parseColor("#FF666666"));
        right_text_layout.setVisibility(View.VISIBLE);
        // Must run before any load result arrives, because initDataVeiwNew calls
        // adapter.notifyDataSetChanged.
        initListView();
    }

    private void initHandler() {
        mhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 0 carries the non-empty grouped map from initData; what 1 means the result
                // was empty or unreadable.
                switch (msg.what) {
                    case 0:
                        try {
                            initDataVeiwNew((HashMap<String, ArrayList<HashMap<String, String>>>) msg.obj);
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
                // Returning false also lets the Handler's own handleMessage run, which by default
                // does nothing.
                return false;
            }
        });
    }

    /**
     * Flattens the map into rows. Each key becomes a header row whose value is the key and whose
     * rebate is the sum of its records' rebates, followed by those records. For records with
     * rebate "1.5" and "2", the header gets "3.5". Groups appear in the map's iteration order.
     */
    private void initDataVeiwNew(HashMap<String, ArrayList<HashMap<String, String>>> groups) {
        list.clear();
        Iterator it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "0");
            map.put("value", (String) key);
            ArrayList<HashMap<String, String>> jsonArray = (ArrayList<HashMap<String, String>>) val;
            double all_rebate = 0;
            for (int i = 0; i < jsonArray.size(); i++) {
                HashMap<String, String> object = jsonArray.get(i);
                // The record maps are tagged in place, so the caller's data changes too.
                object.put("type", "1");
                double rebate = 0;
                try {
                    // A missing or non-numeric rebate counts as 0 and is only logged. A null
                    // rebate becomes the string "null" through String.valueOf and fails parsing
                    // the same way.
                    rebate = Double.valueOf(String.valueOf(object.get("rebate")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                all_rebate += rebate;
            }
            map.put("rebate", String.valueOf(all_rebate));
            // The header is added only after its sum is known, and its records follow it.
            list.add(map);

            for (int i = 0; i < jsonArray.size(); i++) {
                HashMap<String, String> object = jsonArray.get(i);
                object.put("type", "1");
                list.add(object);
            }
        }
        // Non-empty data always switches the screen back from an empty state left by an earlier
        // load.
        nomessage_layout.setVisibility(View.GONE);
        profit_record_listview.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds header and record rows like initDataVeiwNew, but appends each header before summing
     * its records.
     */
    private void initDataVeiw(HashMap<String, ArrayList<HashMap<String, String>>> groups) {
        list.clear();
        Iterator it = groups.entrySet().iterator();
        int kk = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "0");
            map.put("value", (String) key);
            list.add(map);
            ArrayList<HashMap<String, String>> jsonArray = (ArrayList<HashMap<String, String>>) val;
            double all_rebate = 0;
            for (int i = 0; i < jsonArray.size(); i++) {
                HashMap<String, String> object = jsonArray.get(i);
                object.put("type", "1");
                double rebate = 0;
                try {
                    rebate = Double.valueOf(String.valueOf(object.get("rebate")));
                } catch (Exception e) {
                }
                all_rebate += rebate;
                list.add(object);
            }
            list.get(kk).put("rebate", String.valueOf(all_rebate));
            kk++;
        }
        nomessage_layout.setVisibility(View.GONE);
        profit_record_listview.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void initData(int year, int month) {
        // Storing the month here means a confirm with no new pick reloads the same month.
        this.year = year;
        this.month = month;
        MySelfService.getInstance(this).user_income_detail(String.valueOf(year), String.valueOf(month), new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap response) {
                try {
                    HashMap<String, ArrayList<HashMap<String, String>>> groups =
                            (HashMap<String, ArrayList<HashMap<String, String>>>) response.get("data");
                    if (groups.size() == 0) {
                        // Results go through the Handler, so the views change on the thread that
                        // created it in onCreate.
                        mhandler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = groups;
                        mhandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    mhandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void fail(HashMap map) {
                mhandler.sendEmptyMessage(1);
            }
        }, this));
    }

    private void initListView() {
        adapter = new ProfitRecordAdapter(this, list);
        profit_record_listview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        profit_record_listview.setAdapter(adapter);
    }

    /**
     * Opens the date panel when the right-hand title text set up in initView is tapped.
     */
    @OnClick(R.id.right_text_layout)
    public void selectDate() {
        selectDate_layout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // The panel closes and the reload runs only when ClickUtils.isFastClick() returns true;
        // otherwise the tap does nothing and the panel stays open.
        if (ClickUtils.isFastClick()) {
            selectDate_layout.setVisibility(View.GONE);
            initData(year, month);
        }
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        // Hides the panel without reloading. year and month keep any pick made while the panel was
        // open.
        selectDate_layout.setVisibility(View.GONE);
    }
}
