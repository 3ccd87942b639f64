/*
 * Butter Knife view binding for AboutAgreementActivity. The one-argument constructor binds against
 * the activity's decor view. The two-argument constructor finds R.id.tv_content in source and sets
 * tvContent, and it fails if that view is missing or is not a TextView.
 */
package com.by.yuquan.app.myselft;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

/**
 * Binds AboutAgreementActivity's text view.
 */
public class AboutAgreementActivity_ViewBinding implements Unbinder {
  private AboutAgreementActivity target;

  @UiThread
  public AboutAgreementActivity_ViewBinding(AboutAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAgreementActivity_ViewBinding(AboutAgreementActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAgreementActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
