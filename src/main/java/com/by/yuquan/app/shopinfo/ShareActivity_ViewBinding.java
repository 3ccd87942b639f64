/*
 * Binds the share screen's views to fields of ShareActivity and wires its click handlers,
 * following Butter Knife's Unbinder contract. The constructor looks up each required view under a
 * source root, stores typed views on the activity, and keeps the clickable views in its own
 * fields. The copy button calls onFuzhiClick, and all five share layouts call the single
 * shareLayoutClick with the tapped view. unbind undoes all of this once; a second call throws.
 */
package com.by.yuquan.app.shopinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

/**
 * The target is held only between construction and unbind, and a null target marks the bindings as
 * cleared.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * These references exist so unbind can detach listeners later; only fuzhi is also exposed on the
   * activity, while the share layouts are never stored on it.
   */
  private View fuzhiView;

  private View bcLayoutView;

  private View pyqLayoutView;

  private View weinxinLayoutView;

  private View qqLayoutView;

  private View qqkongjianLayoutView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // The window's decor view is used as the lookup root, so the activity's content view must
    // already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent under source; the quoted description is
    // used only to build that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fuzhi, "field 'fuzhi' and method 'onFuzhiClick'");
    target.fuzhi = Utils.castView(view, R.id.fuzhi, "field 'fuzhi'", TextView.class);
    fuzhiView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuzhiClick();
      }
    });
    target.from_logo = Utils.findRequiredViewAsType(source, R.id.from_logo, "field 'from_logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_before_price = Utils.findRequiredViewAsType(source, R.id.tv_before_price, "field 'tv_before_price'", TextView.class);
    target.tv_after_price = Utils.findRequiredViewAsType(source, R.id.tv_after_price, "field 'tv_after_price'", TextView.class);
    target.yang_icon_text = Utils.findRequiredViewAsType(source, R.id.yang_icon_text, "field 'yang_icon_text'", TextView.class);
    target.home_tuijian_jiage = Utils.findRequiredViewAsType(source, R.id.home_tuijian_jiage, "field 'home_tuijian_jiage'", TextView.class);
    target.tishi = Utils.findRequiredViewAsType(source, R.id.tishi, "field 'tishi'", TextView.class);
    // This layout is bound for its click only; the local view variable is reused, and the
    // reference is saved in a field so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.bc_layout, "method 'shareLayoutClick'");
    bcLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so shareLayoutClick has to tell the five layouts
        // apart from the view it receives.
        target.shareLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pyq_layout, "method 'shareLayoutClick'");
    pyqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weinxin_layout, "method 'shareLayoutClick'");
    weinxinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_layout, "method 'shareLayoutClick'");
    qqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqkongjian_layout, "method 'shareLayoutClick'");
    qqkongjianLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLayoutClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Clearing target before anything else means a repeated unbind throws instead of running again
    // on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.fuzhi = null;
    target.from_logo = null;
    target.title = null;
    target.tv_before_price = null;
    target.tv_after_price = null;
    target.yang_icon_text = null;
    target.home_tuijian_jiage = null;
    target.tishi = null;

    // Removing the listeners matters because each anonymous listener captures the activity, and a
    // view that outlives the screen would keep it reachable.
    fuzhiView.setOnClickListener(null);
    fuzhiView = null;
    bcLayoutView.setOnClickListener(null);
    bcLayoutView = null;
    pyqLayoutView.setOnClickListener(null);
    pyqLayoutView = null;
    weinxinLayoutView.setOnClickListener(null);
    weinxinLayoutView = null;
    qqLayoutView.setOnClickListener(null);
    qqLayoutView = null;
    qqkongjianLayoutView.setOnClickListener(null);
    qqkongjianLayoutView = null;
  }
}
