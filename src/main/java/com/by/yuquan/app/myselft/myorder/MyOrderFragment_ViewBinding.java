/*
 * Connects a MyOrderFragment to its inflated view. The constructor looks up the tab strip, the
 * pager and the filter layout by id, stores them in the fragment's fields and routes clicks on the
 * filter layout to shaixuanClickLister. unbind reverses each of these steps.
 */
package com.by.yuquan.app.myselft.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;

public class MyOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyOrderFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after that
   * field has been cleared.
   */
  private View shaixuanLayoutView;

  @UiThread
  public MyOrderFragment_ViewBinding(final MyOrderFragment target, View source) {
    this.target = target;

    View view;
    target.myorder_tablayout = Utils.findRequiredViewAsType(source, R.id.myorder_tablayout, "field 'myorder_tablayout'", SlidingTabLayout.class);
    target.myorder_viewpager = Utils.findRequiredViewAsType(source, R.id.myorder_viewpager, "field 'myorder_viewpager'", ViewPager.class);
    // Looked up as a plain View first because the same view serves both as the field and as the
    // click source; findRequiredView throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.shaixuan_layout, "field 'shaixuan_layout' and method 'shaixuanClickLister'");
    target.shaixuan_layout = Utils.castView(view, R.id.shaixuan_layout, "field 'shaixuan_layout'", LinearLayout.class);
    shaixuanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shaixuanClickLister(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myorder_tablayout = null;
    target.myorder_viewpager = null;
    target.shaixuan_layout = null;

    shaixuanLayoutView.setOnClickListener(null);
    shaixuanLayoutView = null;
  }
}
