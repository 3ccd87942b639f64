package com.by.yuquan.app.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bycc.recyclerpager.PageRecyclerView;

/**
 * A vertical list that also reads horizontal swipes: a swipe reports whether the finger moved
 * right (the previous floor) or left (the next). While touched, the outer pager does not page.
 */
public class HorizontalRecyclerView extends RecyclerView {
    private PageRecyclerView viewPager;
    private OnLeftrightFloorLister onLeftrightFloorLister;
    private float downX;
    private float downY;

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(PageRecyclerView viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnleftrightfloorlister(OnLeftrightFloorLister onLeftrightFloorLister) {
        this.onLeftrightFloorLister = onLeftrightFloorLister;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (viewPager != null) {
                    viewPager.setPagingEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // at least a fifth of the width, and mostly sideways
                if (onLeftrightFloorLister != null && Math.abs(dx) > getWidth() / 5 && Math.abs(dx) > 2 * Math.abs(dy)) {
                    onLeftrightFloorLister.onfloor(dx > 0);
                }
            case MotionEvent.ACTION_CANCEL:
                if (viewPager != null) {
                    viewPager.setPagingEnabled(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnLeftrightFloorLister {
        void onfloor(boolean isleft);
    }
}
