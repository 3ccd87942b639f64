/*
 * Connects a ProfitMainActivity to the views of its window. The constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's handler methods. Each view that gets a listener is also kept in a
 * private field here, so unbind can detach it later. The activity's content view must already be
 * set before construction, because a missing id or a wrong view type throws during lookup. unbind
 * reverses everything the constructor did and may run only once.
 */
package com.by.yuquan.app.myselft.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

/**
 * Holds the bound activity and one reference per clicked view. The target field also serves as the
 * flag that unbind checks to see whether the binding is still live.
 */
public class ProfitMainActivity_ViewBinding implements Unbinder {
  private ProfitMainActivity target;

  /**
   * Each of these view fields keeps a view whose listener was set, because unbind must clear that
   * listener and the activity has no field for most of these views.
   */
  private View rightTextLayoutView;

  private View tixianBtnView;

  private View tbLayoutView;

  private View jdLayoutView;

  private View pddLayoutView;

  private View remind1View;

  private View remind2View;

  private View remind3View;

  private View remind4View;

  private View remind5View;

  private View remind6View;

  private View remind7View;

  @UiThread
  public ProfitMainActivity_ViewBinding(ProfitMainActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitMainActivity_ViewBinding(final ProfitMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with this description in the message, if the id is absent. A
    // layout without right_text_layout therefore fails here rather than later through a null
    // field.
    view = Utils.findRequiredView(source, R.id.right_text_layout, "field 'right_text_layout' and method 'onMingxiBtnClick'");
    // castView checks that the found view is a LinearLayout. The same view object is then reused
    // for the click listener.
    target.right_text_layout = Utils.castView(view, R.id.right_text_layout, "field 'right_text_layout'", LinearLayout.class);
    rightTextLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a double tap calls onMingxiBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMingxiBtnClick();
      }
    });
    // findRequiredViewAsType combines lookup and type check. These display-only views get no
    // listener, so only the activity field holds them.
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.credit3 = Utils.findRequiredViewAsType(source, R.id.credit3, "field 'credit3'", TextView.class);
    target.sum_price = Utils.findRequiredViewAsType(source, R.id.sum_price, "field 'sum_price'", TextView.class);
    target.withdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'withdraw'", TextView.class);
    target.unliquidated = Utils.findRequiredViewAsType(source, R.id.unliquidated, "field 'unliquidated'", TextView.class);
    target.tb_sum_price = Utils.findRequiredViewAsType(source, R.id.tb_sum_price, "field 'tb_sum_price'", TextView.class);
    target.jd_sum_price = Utils.findRequiredViewAsType(source, R.id.jd_sum_price, "field 'jd_sum_price'", TextView.class);
    target.pdd_sum_price = Utils.findRequiredViewAsType(source, R.id.pdd_sum_price, "field 'pdd_sum_price'", TextView.class);
    target.last_month_Settlement = Utils.findRequiredViewAsType(source, R.id.last_month_Settlement, "field 'last_month_Settlement'", TextView.class);
    target.thismonth_settlement = Utils.findRequiredViewAsType(source, R.id.thismonth_settlement, "field 'thismonth_settlement'", TextView.class);
    target.last_month_payment = Utils.findRequiredViewAsType(source, R.id.last_month_payment, "field 'last_month_payment'", TextView.class);
    target.today_payment = Utils.findRequiredViewAsType(source, R.id.today_payment, "field 'today_payment'", TextView.class);
    target.today_payment_share = Utils.findRequiredViewAsType(source, R.id.today_payment_share, "field 'today_payment_share'", TextView.class);
    target.yesterday_payment = Utils.findRequiredViewAsType(source, R.id.yesterday_payment, "field 'yesterday_payment'", TextView.class);
    target.yesterday_share = Utils.findRequiredViewAsType(source, R.id.yesterday_share, "field 'yesterday_share'", TextView.class);
    // tb_checked, jd_checked and pdd_checked must be LinearLayouts; any other view type under
    // these ids throws here.
    target.tb_checked = Utils.findRequiredViewAsType(source, R.id.tb_checked, "field 'tb_checked'", LinearLayout.class);
    target.jd_checked = Utils.findRequiredViewAsType(source, R.id.jd_checked, "field 'jd_checked'", LinearLayout.class);
    target.pdd_checked = Utils.findRequiredViewAsType(source, R.id.pdd_checked, "field 'pdd_checked'", LinearLayout.class);
    // tixianBtn is bound only for its click. onTixianClick takes no view argument, unlike the
    // shared handlers below.
    view = Utils.findRequiredView(source, R.id.tixianBtn, "method 'onTixianClick'");
    tixianBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTixianClick();
      }
    });
    // tb_layout, jd_layout and pdd_layout all route to onTbJdPddClick with the clicked view p0, so
    // that one handler tells the three apart by that view.
    view = Utils.findRequiredView(source, R.id.tb_layout, "method 'onTbJdPddClick'");
    tbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTbJdPddClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jd_layout, "method 'onTbJdPddClick'");
    jdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTbJdPddClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdd_layout, "method 'onTbJdPddClick'");
    pddLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTbJdPddClick(p0);
      }
    });
    // remind1 through remind7 likewise share onRemindClick and pass the clicked view. Each still
    // needs its own field so that unbind can clear all seven listeners.
    view = Utils.findRequiredView(source, R.id.remind1, "method 'onRemindClick'");
    remind1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind2, "method 'onRemindClick'");
    remind2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind3, "method 'onRemindClick'");
    remind3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind4, "method 'onRemindClick'");
    remind4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind5, "method 'onRemindClick'");
    remind5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind6, "method 'onRemindClick'");
    remind6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind7, "method 'onRemindClick'");
    remind7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitMainActivity target = this.target;
    // target is nulled right after this check, so a second call to unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so activity code must not use them from
    // then on.
    target.right_text_layout = null;
    target.right_text = null;
    target.credit3 = null;
    target.sum_price = null;
    target.withdraw = null;
    target.unliquidated = null;
    target.tb_sum_price = null;
    target.jd_sum_price = null;
    target.pdd_sum_price = null;
    target.last_month_Settlement = null;
    target.thismonth_settlement = null;
    target.last_month_payment = null;
    target.today_payment = null;
    target.today_payment_share = null;
    target.yesterday_payment = null;
    target.yesterday_share = null;
    target.tb_checked = null;
    target.jd_checked = null;
    target.pdd_checked = null;

    // Clearing each listener drops the anonymous listener that captured the final target, so the
    // views stop keeping the activity reachable. Each field is nulled after its listener is
    // cleared.
    rightTextLayoutView.setOnClickListener(null);
    rightTextLayoutView = null;
    tixianBtnView.setOnClickListener(null);
    tixianBtnView = null;
    tbLayoutView.setOnClickListener(null);
    tbLayoutView = null;
    jdLayoutView.setOnClickListener(null);
    jdLayoutView = null;
    pddLayoutView.setOnClickListener(null);
    pddLayoutView = null;
    remind1View.setOnClickListener(null);
    remind1View = null;
    remind2View.setOnClickListener(null);
    remind2View = null;
    remind3View.setOnClickListener(null);
    remind3View = null;
    remind4View.setOnClickListener(null);
    remind4View = null;
    remind5View.setOnClickListener(null);
    remind5View = null;
    remind6View.setOnClickListener(null);
    remind6View = null;
    remind7View.setOnClickListener(null);
    remind7View = null;
  }
}
