/*
 * Adds a sideways check in front of the parent's pull detection. It uses its own down point and
 * slop, and a horizontal flag that holds for the rest of the gesture.
 */
package com.by.yuquan.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves sideways gestures to its content: a drag that moves more across
 * than down never starts a pull.
 */
public class SwipeRefreshLayoutHorizontal extends SuperSwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontal;

    public SwipeRefreshLayoutHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Once the sideways move passes the slop and exceeds the vertical move, the
                // gesture is sideways. For example, with a 24 px slop, dx 40 and dy 10 qualify. It
                // stays sideways until the next ACTION_DOWN.
                if (!horizontal && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    horizontal = true;
                }
                break;
        }
        // The parent still sees ACTION_DOWN, because the flag is cleared first. After a sideways
        // gesture is detected, the parent's check is skipped and the content keeps the events.
        return !horizontal && super.onInterceptTouchEvent(ev);
    }
}
