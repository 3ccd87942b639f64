/*
 * Shows the time left until stopTime as three two-digit boxes (hours, minutes, seconds) separated
 * by colon views. One Runnable recomputes the display from stopTime and the clock, then reposts
 * itself on the handler every second while time is left and the view is attached. Both setStopTime
 * and attaching run the tick at once, and detaching cancels any pending tick. The styling setters
 * give all three boxes the same background, padding or margin.
 */
package com.by.yuquan.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.base.ScreenTools;

/**
 * The time left until a stop time as hours, minutes and seconds in three boxes, ticking every
 * second and resting at 00:00:00. Paddings and margins are given in dp.
 */
public class CountDownView extends LinearLayout {
    private TextView[] boxes = new TextView[3];
    private long stopTime;
    private Handler handler = new Handler();
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamping to zero makes a past stop time show 00:00:00, and the division drops
            // leftover milliseconds: 3,725,900 ms left gives 3725 s, shown as 01:02:05.
            long left = Math.max(0, stopTime - System.currentTimeMillis()) / 1000;
            // Hours do not wrap at 24, and %02d only pads, so 100 hours shows as "100".
            boxes[0].setText(String.format("%02d", left / 3600));
            boxes[1].setText(String.format("%02d", left / 60 % 60));
            boxes[2].setText(String.format("%02d", left % 60));
            // The tick is also run directly from setStopTime and onAttachedToWindow, so clearing
            // any queued copy first keeps at most one pending tick; otherwise each direct call
            // would add another chain and speed up the display.
            handler.removeCallbacks(this);
            // Rescheduling stops once zero is reached or the view is off the window.
            if (left > 0 && isAttachedToWindow()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Children end up as box, colon, box, colon, box; only the boxes are touched by the
        // styling setters.
        for (int i = 0; i < boxes.length; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                addView(colon);
            }
            boxes[i] = new TextView(context);
            boxes[i].setTextColor(Color.WHITE);
            boxes[i].setText("00");
            addView(boxes[i]);
        }
    }

    public void setTextViewDrawable(Drawable drawable) {
        for (TextView box : boxes) {
            // Each box gets its own drawable built from the shared constant state, so the three
            // backgrounds do not share one instance's bounds or state.
            box.setBackground(drawable.getConstantState().newDrawable());
        }
    }

    public void setTextViewPadding(int left, int top, int right, int bottom) {
        ScreenTools tools = ScreenTools.instance(getContext());
        for (TextView box : boxes) {
            // Arguments are dp and are converted to pixels through ScreenTools.dip2px.
            box.setPadding(tools.dip2px(left), tools.dip2px(top), tools.dip2px(right), tools.dip2px(bottom));
        }
    }

    public void setTextViewMargin(int left, int top, int right, int bottom) {
        ScreenTools tools = ScreenTools.instance(getContext());
        for (TextView box : boxes) {
            // Fresh wrap-content params per box replace whatever params the box had before.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(tools.dip2px(left), tools.dip2px(top), tools.dip2px(right), tools.dip2px(bottom));
            box.setLayoutParams(params);
        }
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
        // Running the tick immediately updates the text without waiting a second; if the view is
        // not attached, it only sets the text and posts nothing.
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown when the view is attached again after a detach.
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so a detached view stops posting.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
