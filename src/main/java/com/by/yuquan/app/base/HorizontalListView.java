/*
 * Lays out a ListAdapter's item views in one sideways row and scrolls it by hand. Every data
 * change rebuilds all child views. Measuring gives each child its natural width at the row's
 * height, and layout places the children edge to edge and reapplies the wanted offset. Touch
 * handling separates a tap from a drag using the touch slop, scrolls on a drag and reports a tap
 * as an item click. It also turns the linked pager's paging off from finger down until up or
 * cancel.
 */
package com.by.yuquan.app.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.bycc.recyclerpager.PageRecyclerView;

/**
 * A one-row list that scrolls sideways: the adapter's views side by side at their own widths.
 * A tap reports the item under the finger; while touched, the outer pager does not page.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private PageRecyclerView viewPager;
    private int contentWidth;
    /**
     * The offset last asked for; a call before the first layout takes effect at that layout.
     */
    private int wantedX;
    private int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewPager(PageRecyclerView viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops listening to the old adapter so its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A fresh view is created for every item, with none reused. A child without layout
                // params gets wrap-content width and match-parent height.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Width is left unconstrained so each child takes its own width; height is forced to
            // the row's measured height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // The total width of all children, which scrollTo uses as its right bound.
        contentWidth = left;
        scrollTo(wantedX);
    }

    /**
     * Scrolls so that x is at the left edge, kept within the row.
     */
    public void scrollTo(int x) {
        wantedX = x;
        // Example: content 900 wide in a view 360 wide allows offsets from 0 to 540, so 700
        // becomes 540. If the content is narrower than the view, the upper bound is negative and
        // the offset becomes 0.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // Once the finger passes the slop, the gesture is taken from the children and handled
            // in onTouchEvent as a drag.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left scrolls the content forward: with lastX at 100 and
                    // the finger now at 80, the offset grows by 20.
                    scrollTo(getScrollX() + (int) (lastX - ev.getX()));
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Converts the touch to row coordinates, since the children are laid out from
                    // 0. With an offset of 200, a tap at 50 lands at 250 and hits a child spanning
                    // 180 to 300.
                    int x = (int) ev.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            playSoundEffect(android.view.SoundEffectConstants.CLICK);
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
            // ACTION_UP falls through to here as well, so after a tap or a drag the drag flag is
            // cleared and the pager may page again.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (viewPager != null) {
                    viewPager.setPagingEnabled(true);
                }
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        lastX = downX;
        dragging = false;
        if (viewPager != null) {
            viewPager.setPagingEnabled(false);
        }
    }
}
