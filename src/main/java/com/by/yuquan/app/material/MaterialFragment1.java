/*
 * Builds the material screen, which has a top banner image and a set of swipeable category pages
 * under a tab strip. The data comes from a config map, taken either from the cached
 * AppApplication.MATERIAL_TOP_DATA or from a ConfigService request. onActivityCreated sets the
 * first-pass flag, creates the Handler and then loads the config. A network result is posted to
 * the Handler as message 0, so initDataView runs on the main thread. initViewPager rebuilds
 * fragmentList and the titles in step, with one DailyGoodsFragment per category. An AppBarLayout
 * offset listener adjusts the root padding and tells the current page whether the bar is fully
 * expanded (0) or scrolled (1).
 */
package com.by.yuquan.app.material;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ViewPagerAdapter;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;
import com.by.yuquan.app.service.ConfigService;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialFragment1 extends BaseFragment {

    @BindView(R.id.super_top_bg)
    public ImageView super_top_bg;
    @BindView(R.id.titleBarLayout)
    public AppBarLayout titleBarLayout;
    @BindView(R.id.material_tablayout)
    public SlidingTabLayout material_tablayout;
    @BindView(R.id.material_viewpager)
    public ViewPager material_viewpager;
    private Handler handler;
    /**
     * Holds one page per category, in the same order as list_Title and the adapter's pages. The
     * offset listener indexes it by the pager's current item, so both lists are always replaced
     * together.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<String> list_Title = new ArrayList<>();
    /**
     * True until the first AppBarLayout offset callback after onActivityCreated. While it is true
     * the listener sets zero padding instead of top padding, and then clears the flag.
     */
    private boolean isfrist=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.materialfragment_layout1, null);
        // The binding is kept in unbinder so the base class can release the four bound views.
        // Those views can be used only after this call.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the listener is added, so the first offset callback is treated as the initial
        // layout pass.
        isfrist=true;
        // The Handler must exist before initConfig runs, because a network success posts to it.
        initHanlder();
        initConfig();
        setTitlebarLister();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initHanlder() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 0 is handled. Its obj is the data map from the config response, or
                // null if the response had none.
                switch (msg.what) {
                    case 0:
                        initDataView((HashMap) msg.obj);
                        break;
                }
                return false;
            }
        });
    }

    private void initDataView(HashMap data) {
        // A null map leaves the banner and the pages untouched.
        if (data != null) {
            // adList and materCate must both be present, because size() is called on them without
            // a null check.
            ArrayList adList = (ArrayList) data.get("adList");
            ArrayList barrage = (ArrayList) data.get("barrage");
            ArrayList materCate = (ArrayList) data.get("materCate");
            // Only the first ad's img_url is shown. An empty list hides the banner view instead.
            if (adList.size() > 0) {
                String imgurl = String.valueOf(((HashMap) adList.get(0)).get("img_url"));
                Glide.with(getContext()).load(imgurl).into(super_top_bg);
            } else {
                super_top_bg.setVisibility(View.GONE);
            }
            initViewPager(materCate);
        }
    }

    private void initViewPager(ArrayList materCate) {
        // Both lists are replaced, so a repeated call never appends to the previous categories.
        // Index i in each list refers to the same category.
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        for (int i = 0; i < materCate.size(); i++) {
            HashMap obj = (HashMap) materCate.get(i);
            ArrayList childTab = (ArrayList) obj.get("sonList");
            // For example, the entry {id:5, title:"A", sonList:[...]} gives page 0 the id "5" and
            // its sonList, and gives the tab the title "A". A missing id or title becomes the text
            // "null".
            fragmentList.add(new DailyGoodsFragment(material_viewpager,String.valueOf(obj.get("id")),childTab));
            list_Title.add(String.valueOf(obj.get("title")));
        }
        material_viewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList,
                list_Title));
        // Keeps two pages on each side of the current one alive, so switching to a nearby tab does
        // not recreate it.
        material_viewpager.setOffscreenPageLimit(2);
        // The tab strip is attached last, once the adapter with its titles is in place.
        material_tablayout.setViewPager(material_viewpager);
    }

    /**
     * 底部tab选中和未选中的颜色设置
     */
    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_selected, android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_selected};
        states[3] = new int[]{android.R.attr.state_selected};
        states[4] = new int[]{android.R.attr.state_selected};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    private void initConfig() {
        // A cached map skips the request and is applied immediately on the calling thread.
        if (AppApplication.MATERIAL_TOP_DATA != null) {
            initDataView(AppApplication.MATERIAL_TOP_DATA);
        } else {
            ConfigService.getInstance(getContext()).getMaterialConfig(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    // Only the data entry is forwarded. It goes through the Handler, which was
                    // created on the main thread, so the views are updated there.
                    HashMap jsonObject = (HashMap) msg.get("data");
                    Message message = new Message();
                    message.what = 0;
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                }

                @Override
                public void fail(HashMap map) {

                }
            }, this));
        }
    }

    private void setTitlebarLister() {
        // This one Message instance is reused for every offset callback; only its what field
        // changes.
        Message childMsg=new Message();
        titleBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int barH= ScreenTools.instance(getContext()).dip2px(25);
                // verticalOffset is zero or negative. Top padding is added only after the first
                // callback, and only when the bar has scrolled so that just the tab strip remains.
                // Example: with a 600 px bar and 120 px tabs, an offset of -480 gives 120+480=600,
                // so padding applies. Any other offset clears the padding.
                if(!isfrist&&(material_tablayout.getHeight()-verticalOffset==titleBarLayout.getHeight())) {
                    mView.setPadding(0,barH,0,0);
                    Log.i("aa","============");
                    }else{
                        mView.setPadding(0,0,0,0);
                    // Clearing the flag here means the first callback always takes this branch.
                    isfrist=false;
                }

                // An offset of 0 means the bar is fully expanded, so what=0 signals expanded and
                // what=1 signals scrolled. Either way the message goes to the page currently
                // shown.
                if(verticalOffset>=0){
                    childMsg.what=0;
                    try {
                        // Any exception is swallowed, including an out-of-range index while
                        // fragmentList is still empty before the config arrives.
                        fragmentList.get(material_viewpager.getCurrentItem()).parentSendEventMessage(childMsg);
                    }catch (Exception e){

                    }

                }else{
                    childMsg.what=1;
                    try {
                        fragmentList.get(material_viewpager.getCurrentItem()).parentSendEventMessage(childMsg);
                    }catch (Exception e){

                    }
                }
            }
        });
    }

}
