package com.bycc.recyclerpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * A RecyclerView that pages horizontally, one full-width page at a time. A child that handles
 * its own horizontal swipes turns paging off while it is touched.
 */
public class PageRecyclerView extends RecyclerView {
    private boolean pagingEnabled = true;

    public PageRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pagingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return pagingEnabled && super.onTouchEvent(e);
    }
}
