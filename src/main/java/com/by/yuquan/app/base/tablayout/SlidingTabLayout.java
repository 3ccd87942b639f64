/*
 * Builds one centred TextView tab per adapter page inside a horizontal row, and keeps the tabs and
 * a ViewPager in step both ways. A tap on a tab calls setCurrentItem on the pager, and the pager's
 * page-selected callback calls select. select stores the index in current, recolours the tabs,
 * centres the chosen tab on the next frame and invalidates. onDraw then paints the underline under
 * the tab at current. Calling setViewPager again moves the listener to the new pager and rebuilds
 * the tabs from its adapter.
 */
package com.by.yuquan.app.base.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.R;

/**
 * A scrolling row of tabs for a ViewPager: one tab per page title, a tap shows that page, and the
 * current page's tab is highlighted with a line under it and kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; its children are the tab TextViews, indexed the same as the
     * pager's pages.
     */
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    /**
     * 14dp in pixels (42 px at density 3). It is the tabs' side padding, the underline's inset
     * from each tab edge, and, divided by 5, the underline's thickness.
     */
    private final int padding;
    private ViewPager viewPager;
    /**
     * Highlighted index read by onDraw; if it is past the last tab, getChildAt returns null and no
     * underline is drawn.
     */
    private int current;
    /**
     * Kept in a field so that removeOnPageChangeListener can detach this same instance from a
     * previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches a tab row narrower than the view to its full width, so the
        // weighted tabs can share that width.
        setFillViewport(true);
        // Lets onDraw run for this container, so the underline is painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(ContextCompat.getColor(context, R.color.theme_color));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager so its page changes stop moving these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, no tabs are built, and select then finds no child to scroll to.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so a tab taps whichever pager was set last.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1: when the titles fit, the stretched row splits its width
            // equally among the tabs; otherwise each tab keeps its text width and the row scrolls.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Matches the highlight to the pager's page at the moment of binding.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Selected state lets any state-list drawable on the tab react, besides the colour set
            // below.
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.theme_color : R.color.text_main));
        }
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Posted because tabs just added by setViewPager have no positions until layout.
            // Example: tab left 600, width 120, view 720 gives scroll 600 - 600/2 = 300, which
            // puts the tab's centre at 360, mid-view.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws the underline at the new index.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            int height = padding / 5;
            // Drawn in content coordinates, so it scrolls with the tabs. With padding 42 it is
            // 42/5 = 8 px tall and runs from 42 px inside the tab's left edge to 42 px inside its
            // right edge.
            canvas.drawRect(tab.getLeft() + padding, getHeight() - height, tab.getRight() - padding, getHeight(), indicator);
        }
    }
}
