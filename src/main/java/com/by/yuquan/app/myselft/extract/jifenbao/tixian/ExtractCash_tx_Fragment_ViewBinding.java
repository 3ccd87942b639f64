/*
 * Connects the fragment to its inflated layout in the generated ButterKnife style. The constructor
 * finds each view by id, casts it into the fragment's public fields, and wires six views to
 * fragment methods through DebouncingOnClickListener. unbind reverses this by clearing the fields
 * and detaching the listeners, and it may be called only once.
 */
package com.by.yuquan.app.myselft.extract.jifenbao.tixian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

public class ExtractCash_tx_Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null means the bindings were already cleared.
   */
  private ExtractCash_tx_Fragment target;

  /**
   * Each view that has a listener is kept so unbind can detach it. show_guize_layout,
   * tiquAll_layout and submit have no field in the fragment, so these references are the only way
   * back to them.
   */
  private View rightTextLayoutView;
  private View gobingWxView;
  private View gobingZfbView;
  private View showGuizeLayoutView;
  private View tiquAllLayoutView;
  private View submitView;

  @UiThread
  public ExtractCash_tx_Fragment_ViewBinding(final ExtractCash_tx_Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source. The
    // description string names the field and method in that error, and castView uses it in the
    // same way when the type does not match.
    view = Utils.findRequiredView(source, R.id.right_text_layout, "field 'right_text_layout' and method 'right_text_layout'");
    target.right_text_layout = Utils.castView(view, R.id.right_text_layout, "field 'right_text_layout'", LinearLayout.class);
    rightTextLayoutView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // reset runs, so a quick double tap on submit calls tixian once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right_text_layout();
      }
    });
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.ketixian = Utils.findRequiredViewAsType(source, R.id.ketixian, "field 'ketixian'", TextView.class);
    target.tixian_guize = Utils.findRequiredViewAsType(source, R.id.tixian_guize, "field 'tixian_guize'", TextView.class);
    target.cash_number = Utils.findRequiredViewAsType(source, R.id.cash_number, "field 'cash_number'", EditText.class);
    target.zhifubao_num_txt = Utils.findRequiredViewAsType(source, R.id.zhifubao_num_txt, "field 'zhifubao_num_txt'", TextView.class);
    target.zhifubao_layout = Utils.findRequiredViewAsType(source, R.id.zhifubao_layout, "field 'zhifubao_layout'", RelativeLayout.class);
    target.weixin_layout = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'weixin_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.gobing_wx, "field 'gobing_wx' and method 'gobing_wxClick'");
    target.gobing_wx = Utils.castView(view, R.id.gobing_wx, "field 'gobing_wx'", TextView.class);
    gobingWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gobing_wxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gobing_zfb, "field 'gobing_zfb' and method 'gobing_zfbClick'");
    target.gobing_zfb = Utils.castView(view, R.id.gobing_zfb, "field 'gobing_zfb'", TextView.class);
    gobingZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gobing_zfbClick();
      }
    });
    target.check_zfb = Utils.findRequiredViewAsType(source, R.id.check_zfb, "field 'check_zfb'", CheckBox.class);
    target.check_wx = Utils.findRequiredViewAsType(source, R.id.check_wx, "field 'check_wx'", CheckBox.class);
    target.weixin_num_txt = Utils.findRequiredViewAsType(source, R.id.weixin_num_txt, "field 'weixin_num_txt'", TextView.class);
    target.tixian_name = Utils.findRequiredViewAsType(source, R.id.tixian_name, "field 'tixian_name'", TextView.class);
    // This view is bound only for its click and has no fragment field.
    view = Utils.findRequiredView(source, R.id.show_guize_layout, "method 'showGuizeClick'");
    showGuizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGuizeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tiquAll_layout, "method 'tiquAll_layout'");
    tiquAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiquAll_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'tixian'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tixian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractCash_tx_Fragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs after unbind must
    // not use them.
    target.right_text_layout = null;
    target.right_text = null;
    target.ketixian = null;
    target.tixian_guize = null;
    target.cash_number = null;
    target.zhifubao_num_txt = null;
    target.zhifubao_layout = null;
    target.weixin_layout = null;
    target.gobing_wx = null;
    target.gobing_zfb = null;
    target.check_zfb = null;
    target.check_wx = null;
    target.weixin_num_txt = null;
    target.tixian_name = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer refer to the fragment.
    rightTextLayoutView.setOnClickListener(null);
    rightTextLayoutView = null;
    gobingWxView.setOnClickListener(null);
    gobingWxView = null;
    gobingZfbView.setOnClickListener(null);
    gobingZfbView = null;
    showGuizeLayoutView.setOnClickListener(null);
    showGuizeLayoutView = null;
    tiquAllLayoutView.setOnClickListener(null);
    tiquAllLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
