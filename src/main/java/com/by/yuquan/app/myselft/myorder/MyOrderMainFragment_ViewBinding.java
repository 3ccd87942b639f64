/*
 * Connects a MyOrderMainFragment to its view. The constructor fills the five view fields by id and
 * wires the search area to onSeachOrderClick and the date area to selectDate. unbind clears the
 * fields and detaches both listeners.
 */
package com.by.yuquan.app.myselft.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;

public class MyOrderMainFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second call throws instead of touching cleared views.
   */
  private MyOrderMainFragment target;

  /**
   * The two click areas have no field on the fragment, so these references are how unbind reaches
   * them to remove their listeners.
   */
  private View sousouLayoutView;

  private View timeSearchLayoutView;

  @UiThread
  public MyOrderMainFragment_ViewBinding(final MyOrderMainFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar_back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'titleBar_back'", LinearLayout.class);
    target.myorder_top_tablayout = Utils.findRequiredViewAsType(source, R.id.myorder_top_tablayout, "field 'myorder_top_tablayout'", SlidingTabLayout.class);
    target.myorder_top_viewpager = Utils.findRequiredViewAsType(source, R.id.myorder_top_viewpager, "field 'myorder_top_viewpager'", ViewPager.class);
    target.selectDate_layout = Utils.findRequiredViewAsType(source, R.id.selectDate_layout, "field 'selectDate_layout'", LinearLayout.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.selectDate, "field 'selectDate'", CalendarView.class);
    // findRequiredView throws when the id is absent from the layout, so both click areas must
    // exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.sousou_layout, "method 'onSeachOrderClick'");
    sousouLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeachOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeSearch_layout, "method 'selectDate'");
    timeSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar_back = null;
    target.myorder_top_tablayout = null;
    target.myorder_top_viewpager = null;
    target.selectDate_layout = null;
    target.selectDate = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which capture the
    // fragment.
    sousouLayoutView.setOnClickListener(null);
    sousouLayoutView = null;
    timeSearchLayoutView.setOnClickListener(null);
    timeSearchLayoutView = null;
  }
}
