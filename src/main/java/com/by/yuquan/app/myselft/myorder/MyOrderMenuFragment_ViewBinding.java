/*
 * Connects a MyOrderMenuFragment to its view. Each of the four category rows is looked up once,
 * cast into its field and given a listener that forwards the tapped view to onItemClickLister,
 * which tells the rows apart by id. The three label texts are bound after that. unbind clears all
 * seven fields and detaches the four listeners.
 */
package com.by.yuquan.app.myselft.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

public class MyOrderMenuFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which checks it so that a second call throws IllegalStateException.
   */
  private MyOrderMenuFragment target;

  /**
   * Row views are kept apart from the fragment's fields so their listeners can still be removed
   * after those fields are nulled.
   */
  private View taokeLayoutView;

  private View shangchengLayoutView;

  private View otoLayoutView;

  private View xingyongkaLayoutView;

  @UiThread
  public MyOrderMenuFragment_ViewBinding(final MyOrderMenuFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method; it appears in the exception
    // message when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.taoke_layout, "field 'taoke_layout' and method 'onItemClickLister'");
    target.taoke_layout = Utils.castView(view, R.id.taoke_layout, "field 'taoke_layout'", RelativeLayout.class);
    taokeLayoutView = view;
    // Each row gets its own listener object, and all of them call the same method with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClickLister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangcheng_layout, "field 'shangcheng_layout' and method 'onItemClickLister'");
    target.shangcheng_layout = Utils.castView(view, R.id.shangcheng_layout, "field 'shangcheng_layout'", RelativeLayout.class);
    shangchengLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClickLister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oto_layout, "field 'oto_layout' and method 'onItemClickLister'");
    target.oto_layout = Utils.castView(view, R.id.oto_layout, "field 'oto_layout'", RelativeLayout.class);
    otoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClickLister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingyongka_layout, "field 'xingyongka_layout' and method 'onItemClickLister'");
    target.xingyongka_layout = Utils.castView(view, R.id.xingyongka_layout, "field 'xingyongka_layout'", RelativeLayout.class);
    xingyongkaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClickLister(p0);
      }
    });
    // Labels are looked up and cast in one step because they have no click handler.
    target.otoName = Utils.findRequiredViewAsType(source, R.id.otoName, "field 'otoName'", TextView.class);
    target.shangchengName = Utils.findRequiredViewAsType(source, R.id.shangchengName, "field 'shangchengName'", TextView.class);
    target.taokeName = Utils.findRequiredViewAsType(source, R.id.taokeName, "field 'taokeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taoke_layout = null;
    target.shangcheng_layout = null;
    target.oto_layout = null;
    target.xingyongka_layout = null;
    target.otoName = null;
    target.shangchengName = null;
    target.taokeName = null;

    // Detaching the listeners drops their reference to the fragment, which they hold through the
    // captured target.
    taokeLayoutView.setOnClickListener(null);
    taokeLayoutView = null;
    shangchengLayoutView.setOnClickListener(null);
    shangchengLayoutView = null;
    otoLayoutView.setOnClickListener(null);
    otoLayoutView = null;
    xingyongkaLayoutView.setOnClickListener(null);
    xingyongkaLayoutView = null;
  }
}
