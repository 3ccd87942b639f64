/*
 * Shows a three-page swipeable introduction built entirely in code. A start button appears only on
 * the last page. Tapping it routes through the single-tab link when BottonTabUtils provides one,
 * or opens the main screen otherwise, and then closes the guide.
 */
package com.by.yuquan.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.BottonTabUtils;

/**
 * The first launch's introduction; its last page leads on as the splash screen would.
 */
public class GuideActivity extends Activity {
    /**
     * PAGES and COLORS are parallel arrays: instantiateItem indexes both by the same position, so
     * COLORS needs at least as many entries as PAGES.
     */
    private static final String[] PAGES = {"领券购物 省钱更多", "分享好物 赚取佣金", "邀请好友 收益翻倍"};
    private static final String[] COLORS = {"#FF4A4A", "#FF8A3D", "#4A90E2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        final View start = findViewById(R.id.guide_start);
        ViewPager viewPager = findViewById(R.id.guide_viewpager);
        // Each page is a plain TextView that is added in instantiateItem and removed in
        // destroyItem. The view itself is the key that isViewFromObject compares.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(PAGES[position]);
                page.setTextSize(24);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(Color.parseColor(COLORS[position]));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call onPageSelected for the initial page, so before any swipe
                // the button's visibility comes from the layout.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null link is routed like any configured link; a null one falls back to the
                // main screen directly.
                Linked linked = BottonTabUtils.isOneTab();
                if (linked != null) {
                    ActivityManager.getInstance().startActivity(GuideActivity.this, linked);
                } else {
                    startActivity(new Intent(GuideActivity.this, MainTabAcitivity.class));
                }
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });
    }
}
