package com.by.yuquan.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.appupdate.UpdateAppUtil;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.app.webview.DouquanWebViewFragment;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the footer tabs of the configuration, each showing the page its link names.
 */
public class MainTabAcitivity extends BaseActivity {
    private LinearLayout main_tab_bar;
    private ArrayList<Map> tabs = new ArrayList<>();
    private ArrayList<Linked> tabLinks = new ArrayList<>();
    private Fragment[] fragments;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt from the configuration, so no old pages are restored.
        super.onCreate(null);
        if (AppApplication.FOOTERDATA == null) {
            // The process was lost with the configuration: load it again first.
            startActivity(new Intent(this, TransferStationActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.maintab_layout);
        main_tab_bar = findViewById(R.id.main_tab_bar);
        EventBus.getDefault().register(this);
        initTabs();
        selectTab(indexOfTab(getIntent().getStringExtra("gohome")));
        UpdateAppUtil.getInstance(this).updateApp(false, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getStringExtra("gohome") != null) {
            selectTab(indexOfTab(intent.getStringExtra("gohome")));
        }
    }

    private void initTabs() {
        Object list = AppApplication.FOOTERDATA.get("list");
        if (list instanceof List) {
            for (Object tab : (List) list) {
                tabs.add((Map) tab);
                tabLinks.add(BottonTabUtils.toLinked((Map) tab));
            }
        }
        fragments = new Fragment[tabs.size()];
        main_tab_bar.setBackgroundColor(ColorUtil.formtColor(String.valueOf(AppApplication.FOOTERDATA.get("bgColor"))));
        int iconSize = ScreenTools.instance(this).dip2px(24);
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView text = new TextView(this);
            text.setText(String.valueOf(tabs.get(i).get("text")));
            text.setTextSize(11);
            item.addView(text);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });
            main_tab_bar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private int indexOfTab(String url) {
        for (int i = 0; i < tabLinks.size(); i++) {
            if (tabLinks.get(i).getUrl().equals(url)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the tab's page, creating it the first time; the other pages are only hidden, so they
     * keep their state.
     */
    private void selectTab(int index) {
        if (index >= tabs.size() || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            Fragment fragment = ActivityManager.getInstance().createFragment(tabLinks.get(index));
            fragments[index] = fragment == null ? new Fragment() : fragment;
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout item = (LinearLayout) main_tab_bar.getChildAt(i);
            boolean selected = i == index;
            String color = String.valueOf(AppApplication.FOOTERDATA.get(selected ? "selectedColor" : "color"));
            ((TextView) item.getChildAt(1)).setTextColor(ColorUtil.formtColor(color));
            Glide.with(this).load(String.valueOf(tabs.get(i).get(selected ? "selectedIcon" : "icon"))).into((ImageView) item.getChildAt(0));
        }
    }

    /**
     * Request 5 is the Taobao sign-in BaiChuanUtils starts from this screen; the Douquan page
     * waits for it when it asked for it, i.e. when it is the tab on screen (the home page asks
     * too, and the Douquan page fails on an answer it did not ask for).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && currentTab >= 0 && fragments[currentTab] instanceof DouquanWebViewFragment) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Message 78: the configuration was reloaded and the main screen opened again. The main
     * screen is single in its task, so this is that screen: rebuild it with the new tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 78) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }
}
