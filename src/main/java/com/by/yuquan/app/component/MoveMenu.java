/*
 * Keeps one shared button view and creates a new one only when asked for a different Context.
 * Callers get it with getInstance, reset its drag offset with init, set its image and link with
 * updateView, and place it with showInView. The touch handler moves the button by translation,
 * clamped to the parent. A gesture that never goes past the touch slop counts as a tap.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

/**
 * "edit-xf-button": a floating button over the screen's content that the finger can drag
 * around; a tap opens its link. One per screen. Params: img, link.
 */
public class MoveMenu extends ImageView {
    /**
     * Holds the last created button together with the Context it was made for.
     */
    private static MoveMenu moveMenu;
    private LinkedTreeMap params;
    private float downX;
    private float downY;
    /**
     * Becomes true once the finger passes the touch slop and stays so until the next down event,
     * which decides tap versus drag on release.
     */
    private boolean moved;

    private MoveMenu(Context context) {
        super(context);
    }

    public static MoveMenu getInstance(Context context) {
        // Compared by identity, so only the exact same Context reuses the existing button.
        if (moveMenu == null || moveMenu.getContext() != context) {
            moveMenu = new MoveMenu(context);
        }
        return moveMenu;
    }

    public void init() {
        setScaleType(ScaleType.FIT_CENTER);
        // Clears any offset left by an earlier drag, putting the button back at its laid-out spot.
        setTranslationX(0);
        setTranslationY(0);
    }

    public void updateView(LinkedTreeMap params) {
        // Kept for the tap handler; until this runs, params is null and a tap opens nothing.
        this.params = params;
        Glide.with(getContext()).load(String.valueOf(params.get("img"))).placeholder(R.mipmap.default_img).into(this);
    }

    /**
     * Puts the button at the bottom right of the root, above the footer.
     */
    public void showInView(ViewGroup root) {
        // A view can have only one parent, so it leaves the old one before being added to root.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ScreenTools tools = ScreenTools.instance(getContext());
        // Placed as a 56dp square at the bottom end of root, 16dp from the side and 80dp up.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tools.dip2px(56), tools.dip2px(56), Gravity.BOTTOM | Gravity.END);
        layoutParams.setMargins(0, 0, tools.dip2px(16), tools.dip2px(80));
        root.addView(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gap between the finger and the current offset, so a drag resumes from
                // where the button is. Example: offset -100, finger at 500 gives downX 600; the
                // finger at 450 then gives x = -150.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // The moves along x and y are summed and compared with the system touch slop.
                if (Math.abs(x - getTranslationX()) + Math.abs(y - getTranslationY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) {
                    View parent = (View) getParent();
                    // Clamps the offset so the button stays inside the parent. Example: left 900
                    // and right 1068 in a 1080-wide parent allow x from -900 to 12.
                    setTranslationX(Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight())));
                    setTranslationY(Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && params != null) {
                    ActivityManager.getInstance().startActivity(getContext(), BottonTabUtils.toLinked(params));
                }
                break;
        }
        // Claims every event, so the button receives the whole gesture through to the release.
        return true;
    }
}
