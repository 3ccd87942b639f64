/*
 * Binds the views of ShopJingDongInfoactivity's layout into that activity's fields and connects
 * eight clickable views to its handler methods. The constructor looks up each view by resource id
 * under a root view and stores it in the activity. For each clickable view it also installs a
 * debouncing listener that calls back into the activity, and keeps that view in a private field
 * here. unbind can run only after construction and only once: it clears the activity's fields,
 * detaches every listener and drops its own references.
 */
package com.by.yuquan.app.shopinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.banner.Banner;

public class ShopJingDongInfoactivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null in unbind, and a second unbind call is detected by
   * finding it null.
   */
  private ShopJingDongInfoactivity target;

  /**
   * Each ...View field keeps a view that got a click listener, so unbind can detach that listener.
   */
  private View copyBuView;

  private View onGetYhqLayoutView;

  private View gotoShopView;

  private View shegnjiyunyingshangView;

  private View colletionLayoutView;

  private View homeLayoutView;

  private View shareLayoutView;

  private View backLayoutView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set. If
   * the layout is not yet inflated, the required lookups below fail.
   */
  @UiThread
  public ShopJingDongInfoactivity_ViewBinding(ShopJingDongInfoactivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread, with source holding every listed id. Each required lookup throws if
   * its view is absent or of the wrong type, naming the field or method from its description
   * string. Fields assigned before the failing line stay set.
   */
  @UiThread
  public ShopJingDongInfoactivity_ViewBinding(final ShopJingDongInfoactivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that gets a click listener, whether or not it also
    // fills a field.
    View view;
    target.good_from_logo = Utils.findRequiredViewAsType(source, R.id.good_from_logo, "field 'good_from_logo'", ImageView.class);
    target.shopinfo_tablayout = Utils.findRequiredViewAsType(source, R.id.shopinfo_tablayout, "field 'shopinfo_tablayout'", TabLayout.class);
    target.shopinfo_banner = Utils.findRequiredViewAsType(source, R.id.shopinfo_banner, "field 'shopinfo_banner'", Banner.class);
    target.superTitleLayout = Utils.findRequiredViewAsType(source, R.id.superTitleLayout, "field 'superTitleLayout'", RelativeLayout.class);
    target.shopinfo_scrollView = Utils.findRequiredViewAsType(source, R.id.shopinfo_scrollView, "field 'shopinfo_scrollView'", NestedScrollView.class);
    target.gotoTop_btn = Utils.findRequiredViewAsType(source, R.id.gotoTop_btn, "field 'gotoTop_btn'", FloatingActionButton.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.shopinfo_jiage_x = Utils.findRequiredViewAsType(source, R.id.shopinfo_jiage_x, "field 'shopinfo_jiage_x'", TextView.class);
    target.yujishouyi = Utils.findRequiredViewAsType(source, R.id.yujishouyi, "field 'yujishouyi'", TextView.class);
    target.shopinfo_jiage_y = Utils.findRequiredViewAsType(source, R.id.shopinfo_jiage_y, "field 'shopinfo_jiage_y'", TextView.class);
    target.shopinfo_yhq_num = Utils.findRequiredViewAsType(source, R.id.shopinfo_yhq_num, "field 'shopinfo_yhq_num'", TextView.class);
    target.coupon_at_time = Utils.findRequiredViewAsType(source, R.id.coupon_at_time, "field 'coupon_at_time'", TextView.class);
    target.noquna_txt = Utils.findRequiredViewAsType(source, R.id.noquna_txt, "field 'noquna_txt'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // Found untyped first so the same view object can be cast into the field and also given a
    // listener. The description names both uses so a failure message covers either.
    view = Utils.findRequiredView(source, R.id.copy_bu, "field 'copy_bu' and method 'copyDes'");
    target.copy_bu = Utils.castView(view, R.id.copy_bu, "field 'copy_bu'", TextView.class);
    copyBuView = view;
    // The anonymous listener captures target, which is why the parameter is final. Being a
    // debouncing listener, it drops clicks that arrive in quick succession, so a double tap calls
    // copyDes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDes();
      }
    });
    target.shengjizhuan = Utils.findRequiredViewAsType(source, R.id.shengjizhuan, "field 'shengjizhuan'", TextView.class);
    target.share_zhuan = Utils.findRequiredViewAsType(source, R.id.share_zhuan, "field 'share_zhuan'", TextView.class);
    target.zigou_zhuan = Utils.findRequiredViewAsType(source, R.id.zigou_zhuan, "field 'zigou_zhuan'", TextView.class);
    target.shops_down_layout = Utils.findRequiredViewAsType(source, R.id.shops_down_layout, "field 'shops_down_layout'", LinearLayout.class);
    target.shopName_layout = Utils.findRequiredViewAsType(source, R.id.shopName_layout, "field 'shopName_layout'", RelativeLayout.class);
    target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shopLogo, "field 'shopLogo'", ImageView.class);
    // The field name shopName_txt differs from its id R.id.shopName. The lookup goes by the id, so
    // renaming the field alone leaves the binding intact.
    target.shopName_txt = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName_txt'", TextView.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.goodName, "field 'goodName'", TextView.class);
    target._colletion_img = Utils.findRequiredViewAsType(source, R.id._colletion_img, "field '_colletion_img'", ImageView.class);
    target._colletion_txt = Utils.findRequiredViewAsType(source, R.id._colletion_txt, "field '_colletion_txt'", TextView.class);
    target.purchase_btn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'purchase_btn'", LinearLayout.class);
    // The id onGetYhqLayout and the field ongetyhqlayout differ in case. The layout must declare
    // the id spelling.
    view = Utils.findRequiredView(source, R.id.onGetYhqLayout, "field 'ongetyhqlayout' and method 'startApp'");
    target.ongetyhqlayout = Utils.castView(view, R.id.onGetYhqLayout, "field 'ongetyhqlayout'", LinearLayout.class);
    onGetYhqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotoShop, "field 'gotoShop' and method 'gotoShop'");
    target.gotoShop = Utils.castView(view, R.id.gotoShop, "field 'gotoShop'", TextView.class);
    gotoShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoShop();
      }
    });
    target.rl_shengji = Utils.findRequiredViewAsType(source, R.id.rl_shengji, "field 'rl_shengji'", RelativeLayout.class);
    target.yugushouyi_layout = Utils.findRequiredViewAsType(source, R.id.yugushouyi_layout, "field 'yugushouyi_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shegnjiyunyingshang, "field 'shegnjiyunyingshang' and method 'shegnjiyunyingshang'");
    target.shegnjiyunyingshang = Utils.castView(view, R.id.shegnjiyunyingshang, "field 'shegnjiyunyingshang'", TextView.class);
    shegnjiyunyingshangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shegnjiyunyingshang();
      }
    });
    // From here on the views are bound for clicks only and fill no activity field, so unbind
    // clears just their listeners and the private references.
    view = Utils.findRequiredView(source, R.id._colletion_layout, "method '_colletion_layout'");
    colletionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._colletion_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_layout, "method 'gohome'");
    homeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gohome();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'shareOnClick'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onBackClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. target is cleared before any other step, so a
   * repeat call always hits the throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShopJingDongInfoactivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, so the activity no longer holds views
    // of its old layout. Any field added to the constructor needs a matching line here.
    target.good_from_logo = null;
    target.shopinfo_tablayout = null;
    target.shopinfo_banner = null;
    target.superTitleLayout = null;
    target.shopinfo_scrollView = null;
    target.gotoTop_btn = null;
    target.volume = null;
    target.shopinfo_jiage_x = null;
    target.yujishouyi = null;
    target.shopinfo_jiage_y = null;
    target.shopinfo_yhq_num = null;
    target.coupon_at_time = null;
    target.noquna_txt = null;
    target.description = null;
    target.copy_bu = null;
    target.shengjizhuan = null;
    target.share_zhuan = null;
    target.zigou_zhuan = null;
    target.shops_down_layout = null;
    target.shopName_layout = null;
    target.shopLogo = null;
    target.shopName_txt = null;
    target.goodName = null;
    target._colletion_img = null;
    target._colletion_txt = null;
    target.purchase_btn = null;
    target.ongetyhqlayout = null;
    target.gotoShop = null;
    target.rl_shengji = null;
    target.yugushouyi_layout = null;
    target.shegnjiyunyingshang = null;

    // Removing each listener drops the view's hold on the activity through the captured target.
    // These fields are non-null here because a constructor that returns normally has set all of
    // them.
    copyBuView.setOnClickListener(null);
    copyBuView = null;
    onGetYhqLayoutView.setOnClickListener(null);
    onGetYhqLayoutView = null;
    gotoShopView.setOnClickListener(null);
    gotoShopView = null;
    shegnjiyunyingshangView.setOnClickListener(null);
    shegnjiyunyingshangView = null;
    colletionLayoutView.setOnClickListener(null);
    colletionLayoutView = null;
    homeLayoutView.setOnClickListener(null);
    homeLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
