/*
 * Connects a ProfitRecordActivity to its layout. It fills the activity's six view fields and uses
 * debounced listeners to send clicks on right_text_layout, confirm and cancel to selectDate,
 * confirm and cancel. The clicked views are also kept here so that unbind can remove their
 * listeners. Lookup throws IllegalStateException if an id is missing or holds the wrong view type,
 * so the content view must be set before construction.
 */
package com.by.yuquan.app.myselft.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

public class ProfitRecordActivity_ViewBinding implements Unbinder {
  private ProfitRecordActivity target;

  private View rightTextLayoutView;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ProfitRecordActivity_ViewBinding(ProfitRecordActivity target) {
    // With the decor view as the search root, ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitRecordActivity_ViewBinding(final ProfitRecordActivity target, View source) {
    this.target = target;

    View view;
    // right_text_layout is both an activity field and the selectDate trigger, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.right_text_layout, "field 'right_text_layout' and method 'selectDate'");
    target.right_text_layout = Utils.castView(view, R.id.right_text_layout, "field 'right_text_layout'", LinearLayout.class);
    rightTextLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.profit_record_listview = Utils.findRequiredViewAsType(source, R.id.profit_record_listview, "field 'profit_record_listview'", RecyclerView.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.selectDate, "field 'selectDate'", CalendarView.class);
    target.selectDate_layout = Utils.findRequiredViewAsType(source, R.id.selectDate_layout, "field 'selectDate_layout'", LinearLayout.class);
    target.nomessage_layout = Utils.findRequiredViewAsType(source, R.id.nomessage_layout, "field 'nomessage_layout'", LinearLayout.class);
    // confirm and cancel have no activity field, so these private fields are their only
    // references.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitRecordActivity target = this.target;
    // target is nulled just after this check, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right_text_layout = null;
    target.right_text = null;
    target.profit_record_listview = null;
    target.selectDate = null;
    target.selectDate_layout = null;
    target.nomessage_layout = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    rightTextLayoutView.setOnClickListener(null);
    rightTextLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
