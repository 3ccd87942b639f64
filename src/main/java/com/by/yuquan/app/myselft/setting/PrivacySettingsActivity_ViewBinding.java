/*
 * ButterKnife view binding for PrivacySettingsActivity. The constructor finds the two
 * SwitchButtons in the given root, stores them in the activity's fields and attaches debounced
 * listeners that pass the clicked view to onViewClicked. It keeps its own references to both views
 * so unbind can detach the listeners; unbind can succeed once, and a second call throws.
 */
package com.by.yuquan.app.myselft.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds PrivacySettingsActivity's two switches and routes clicks on both to onViewClicked.
 */
public class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity target;

  private View sbIosGrxxycView;

  private View sbIosDdycView;

  /**
   * Binds against the activity's decor view, so setContentView must already have run or
   * findRequiredView finds nothing and throws.
   */
  @UiThread
  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettingsActivity_ViewBinding(final PrivacySettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.sb_ios_grxxyc, "field 'sbIosGrxxyc' and method 'onViewClicked'");
    target.sbIosGrxxyc = Utils.castView(view, R.id.sb_ios_grxxyc, "field 'sbIosGrxxyc'", SwitchButton.class);
    sbIosGrxxycView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_ios_ddyc, "field 'sbIosDdyc' and method 'onViewClicked'");
    target.sbIosDdyc = Utils.castView(view, R.id.sb_ios_ddyc, "field 'sbIosDdyc'", SwitchButton.class);
    sbIosDdycView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so a repeat call
    // throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbIosGrxxyc = null;
    target.sbIosDdyc = null;

    sbIosGrxxycView.setOnClickListener(null);
    sbIosGrxxycView = null;
    sbIosDdycView.setOnClickListener(null);
    sbIosDdycView = null;
  }
}
