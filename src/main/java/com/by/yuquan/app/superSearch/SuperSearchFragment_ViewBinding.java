/*
 * Binds a SuperSearchFragment's layout onto the fragment's fields and routes clicks on the search
 * button and three shop views to onFromShopClick. The constructor looks up each required view in
 * the source hierarchy, casting it where the field has a type. It keeps the four clickable views
 * in fields so that unbind can detach their listeners. unbind undoes the binding once; a second
 * call throws because target is cleared first.
 */
package com.by.yuquan.app.superSearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.base.view.MyScrollView;

public class SuperSearchFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and also serves as the marker that the bindings are already gone.
   */
  private SuperSearchFragment target;

  /**
   * Holds the searchBtn view so unbind can remove its listener; the next three fields do the same
   * for the taobao, jingdong and pingduoduo views.
   */
  private View searchBtnView;

  private View taobaoView;

  private View jingdongView;

  private View pingduoduoView;

  @UiThread
  public SuperSearchFragment_ViewBinding(final SuperSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
    target.superTitleLayout1 = Utils.findRequiredViewAsType(source, R.id.superTitleLayout1, "field 'superTitleLayout1'", LinearLayout.class);
    target.superTitleLayout2 = Utils.findRequiredViewAsType(source, R.id.superTitleLayout2, "field 'superTitleLayout2'", LinearLayout.class);
    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.jiaocheng = Utils.findRequiredViewAsType(source, R.id.jiaocheng, "field 'jiaocheng'", TextView.class);
    target.taobao_select = Utils.findRequiredViewAsType(source, R.id.taobao_select, "field 'taobao_select'", ImageView.class);
    target.pingduoduo_select = Utils.findRequiredViewAsType(source, R.id.pingduoduo_select, "field 'pingduoduo_select'", ImageView.class);
    target.jingdong_select = Utils.findRequiredViewAsType(source, R.id.jingdong_select, "field 'jingdong_select'", ImageView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    // Fetched untyped first because the same view is both a field (cast on the next line) and a
    // click source.
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onFromShopClick'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, so rapid taps
    // reach onFromShopClick once. The clicked view is passed on so the fragment can tell the four
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromShopClick(p0);
      }
    });
    // The shop views get only a listener, no field, and all share the one handler.
    view = Utils.findRequiredView(source, R.id.taobao, "method 'onFromShopClick'");
    taobaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromShopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingdong, "method 'onFromShopClick'");
    jingdongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromShopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingduoduo, "method 'onFromShopClick'");
    pingduoduoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromShopClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the guard above.
    this.target = null;

    // Drops the fragment's references to the bound layout.
    target.myScrollView = null;
    target.superTitleLayout1 = null;
    target.superTitleLayout2 = null;
    target.rlayout = null;
    target.jiaocheng = null;
    target.taobao_select = null;
    target.pingduoduo_select = null;
    target.jingdong_select = null;
    target.search_edit = null;
    target.searchBtn = null;

    // The anonymous listeners capture target, so removing them cuts the link from each view back
    // to the fragment.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    taobaoView.setOnClickListener(null);
    taobaoView = null;
    jingdongView.setOnClickListener(null);
    jingdongView = null;
    pingduoduoView.setOnClickListener(null);
    pingduoduoView = null;
  }
}
