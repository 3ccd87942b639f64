/*
 * The header and footer are extra children, and the first other child becomes the content.
 * Measuring gives the content the full padded size and the others their own height. Layout puts
 * the header just above the top edge and the footer just below the bottom edge. Touch handling
 * turns finger movement into an offset, and moveTo applies it as a translation to the header and,
 * optionally, the content. refreshing blocks all touch handling, while downY, beingDragged and
 * pullEnable carry the state of one gesture between onInterceptTouchEvent and onTouchEvent.
 */
package com.by.yuquan.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around one content view: pulling down from the top of the content reveals the
 * header view; let go past the header's height and it refreshes until setRefreshing(false).
 * The listener hears the pull distance and whether letting go now would refresh.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * The pull moves the header half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Each is added as a child by its setter and is never taken for the content.
     */
    private View headerView;
    private View footerView;
    /**
     * Cached by getTarget once found.
     */
    private View target;
    private boolean targetScrollWithLayout = true;
    private OnPullRefreshListener listener;
    /**
     * While true, no touch event is handled, so a running refresh cannot be pulled again.
     */
    private boolean refreshing;
    /**
     * The last value sent to onPullEnable, so the listener hears only changes.
     */
    private boolean pullEnable;
    private boolean beingDragged;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN; both touch methods set it and onTouchEvent measures the pull from
     * it.
     */
    private float downY;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A previous header is removed first, so at most one header child exists. The new one starts
     * invisible until a pull moves it.
     */
    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        headerView.setVisibility(INVISIBLE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Kept under the content, hidden: this layout refreshes only from the top.
     */
    public void setFooterView(View footerView) {
        if (this.footerView != null) {
            removeView(this.footerView);
        }
        this.footerView = footerView;
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whether the content moves down with the header, or the header slides over it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Refreshing parks the header fully shown: a header 120 px tall is moved down by 120.
        // Before the first measure its height is still 0.
        moveTo(refreshing && headerView != null ? headerView.getMeasuredHeight() : 0);
    }

    /**
     * The first child that is neither header nor footer; the result is cached for later calls.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Padding is taken off the size this layout got. The content is measured to exactly that
        // size, while header and footer get an unspecified height so they take their own.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == getTarget()) {
                child.measure(width, height);
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // The header's bottom sits on the top padding edge, so it starts hidden above the
                // content until moveTo translates it down.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == footerView) {
                // b - t is this layout's own height, so the footer starts right below the bottom
                // edge.
                child.layout(left, b - t, left + child.getMeasuredWidth(), b - t + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * A pull starts when the content is at its top and the finger moves down past the slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull while disabled, refreshing, without content, or while the content can still
        // scroll up, since canScrollVertically(-1) is true when it is not at its top.
        if (!isEnabled() || refreshing || getTarget() == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts: with a 24 px slop, a down at y 100 and a move to
                // y 130 give 30 > 24, which starts the pull.
                if (ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the content and sends it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, so it includes the slop. A finger 300
                // px below it gives 150. Moving above the down point gives a negative value, which
                // is clamped to 0.
                int distance = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                moveTo(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    // Letting go would refresh once the offset reaches the header's height: a 120
                    // px header needs the finger 240 px down.
                    boolean enable = headerView != null && distance >= headerView.getMeasuredHeight();
                    if (enable != pullEnable) {
                        pullEnable = enable;
                        listener.onPullEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                // Past the threshold, pullEnable is cleared and the header is parked at its full
                // height before onRefresh runs. Otherwise the header jumps back to 0 at once, with
                // no animation.
                if (pullEnable) {
                    pullEnable = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            // A cancelled gesture never refreshes; everything is reset and hidden.
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                pullEnable = false;
                moveTo(0);
                return true;
        }
        return false;
    }

    /**
     * Translation is counted from the laid-out place above the top, so an offset equal to the
     * header's height shows all of it. At 0 the header is made invisible.
     */
    private void moveTo(int offset) {
        if (headerView != null) {
            headerView.setTranslationY(offset);
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (getTarget() != null) {
            // When the content does not scroll with the layout it stays put and the header slides
            // over it.
            target.setTranslationY(targetScrollWithLayout ? offset : 0);
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
