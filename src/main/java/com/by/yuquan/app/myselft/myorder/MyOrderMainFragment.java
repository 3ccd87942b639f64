/*
 * Hosts two order lists, the user's own and the team's, in a tabbed pager and lets the user filter
 * the visible list by date. After ButterKnife binds the views in onCreateView, onViewCreated
 * builds the pager and then the date picker. A chosen date is turned into a year-month-day string
 * and handed to whichever child page is showing. Header clicks open the order search screen, open
 * the picker or close the host activity.
 */
package com.by.yuquan.app.myselft.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ViewPagerAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.date.CustomDatePicker;
import com.by.yuquan.app.base.date.DateFormatUtils;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 类描述：我的訂單主界面
 */

public class MyOrderMainFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.myorder_top_tablayout)
    public SlidingTabLayout myorder_top_tablayout;
    @BindView(R.id.myorder_top_viewpager)
    public ViewPager myorder_top_viewpager;
    @BindView(R.id.titleBar_back)
    public LinearLayout titleBar_back;//返回按鈕
    @BindView(R.id.selectDate_layout)
    public LinearLayout selectDate_layout;//選擇日期布局
    @BindView(R.id.selectDate)
    public CalendarView selectDate;//日期選擇控件

    private MyOrderFragment myOrderFragment;
    private MyTeamOrderFragment myTeamOrderFragment;

    private ArrayList<BaseFragment> fragmentList=new ArrayList<>();
    private ArrayList<String> list_Title=new ArrayList<>();

    public int order_type=1;//我的訂單、團队訂單

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.myordermainfragment_layout,null);
        unbinder=ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before dealData because it creates the child fragments that the picker
        // callback calls into.
        initView();
        dealData();
    }

    //初始化视图
    private void initView() {
        titleBar_back.setOnClickListener(this);
        // Inside MainTabAcitivity the back button is hidden with INVISIBLE, which keeps its space
        // in the title bar.
        if(getActivity() instanceof MainTabAcitivity){//首页
            titleBar_back.setVisibility(View.INVISIBLE);
        }
        initViewPager();
    }

    /**
     * Holds the last picked date as text, and show() opens the picker on it; it starts as today's
     * date in the short pattern.
     */
    private String dateResult="";
    private void dealData() {
        dateResult=DateFormatUtils.long2Str(System.currentTimeMillis(),DateUtils.DATE_TO_STRING_SHORT_PATTERN);
        initDatePicker();
    }


    private long beginTimestamp;//开始时间(时间戳)
    private long endTimestamp;//结束时间(时间戳)
    private CustomDatePicker mDatePicker;
    private int year,month,day;
    private void initDatePicker(){
        // The earliest selectable day is fixed, and the latest is the current moment, so future
        // days cannot be picked.
        beginTimestamp=DateFormatUtils.str2Long("2009-05-01",true);
        endTimestamp=System.currentTimeMillis();

        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                dateResult= DateFormatUtils.long2Str(timestamp, true);
                //计算时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so the third month comes back as 2 and becomes 3.
                // Month and day are joined without zero padding, so single digits stay one digit.
                int month = calendar.get(Calendar.MONTH);//月
                month = month + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Page 0 is the personal list because initViewPager adds myOrderFragment first.
                // Any other page goes to the team list, so a third tab would also send its
                // searches there.
                if(myorder_top_viewpager.getCurrentItem()==0){
                    myOrderFragment.searchFromTime(year+"-"+month+"-"+day);
                }else{
                    myTeamOrderFragment.searchFromTime(year+"-"+month+"-"+day);
                }
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowDay(true);
        //不允许循环滚动
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }


    private void initViewPager(){
        fragmentList=new ArrayList<>();
        list_Title=new ArrayList<>();
        // Assigned inline so that the fields the picker callback uses point at the same instances
        // the adapter shows. The order here sets the tab order, matching the titles added below.
        fragmentList.add(myOrderFragment=new MyOrderFragment());
        fragmentList.add(myTeamOrderFragment=new MyTeamOrderFragment());
        list_Title.add("我的订单");
        list_Title.add("团队订单");
        // ViewPager raises limits below 1 to 1, so with two tabs both pages stay created.
        myorder_top_viewpager.setOffscreenPageLimit(0);
        myorder_top_viewpager.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager(),getContext(),fragmentList,list_Title));
        myorder_top_tablayout.setViewPager(myorder_top_viewpager);
    }

    /**
     * 跳轉到搜索页
     */
    @OnClick(R.id.sousou_layout)
    public void onSeachOrderClick(){
        if(ClickUtils.isFastClick()){
            Intent intent=new Intent(getContext(),SeachOrderActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleBar_back://返回
                getActivity().finish();
                break;
        }
    }


    /**
     * 日期選擇
     */
    @OnClick(R.id.timeSearch_layout)
    public void selectDate(){
        if(ClickUtils.isFastClick()){
            // Relies on onViewCreated having built mDatePicker; the picker opens on the last
            // chosen date.
            mDatePicker.show(dateResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the picker built in initDatePicker; like selectDate, this assumes the view was
        // created.
        mDatePicker.onDestroy();
    }
}
