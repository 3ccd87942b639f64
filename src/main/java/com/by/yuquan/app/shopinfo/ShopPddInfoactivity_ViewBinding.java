/*
 * Binds the views of ShopPddInfoactivity's layout into that activity's fields and connects seven
 * clickable views to its handler methods. The constructor finds each view by resource id beneath a
 * root view and writes it into the activity. Where a view is clickable, it also attaches a
 * debouncing listener that calls the matching activity method and remembers the view in a private
 * field. unbind reverses this once: it clears the activity's fields, removes the listeners and
 * forgets the remembered views, and a second call throws.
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

public class ShopPddInfoactivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is the only signal used to reject a
   * repeated unbind.
   */
  private ShopPddInfoactivity target;

  /**
   * Each ...View field keeps a view that got a click listener, so unbind can detach that listener.
   */
  private View onGetYhqLayoutView;

  private View shegnjiyunyingshangView;

  private View copyBuView;

  private View colletionLayoutView;

  private View homeLayoutView;

  private View shareLayoutView;

  private View backLayoutView;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must have run first.
   * Otherwise every required view is missing and binding throws at the first lookup.
   */
  @UiThread
  public ShopPddInfoactivity_ViewBinding(ShopPddInfoactivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must be called on the UI thread. A missing id or a view of the wrong class makes the required
   * lookup throw with the quoted description, leaving earlier fields assigned and later ones
   * untouched.
   */
  @UiThread
  public ShopPddInfoactivity_ViewBinding(final ShopPddInfoactivity target, View source) {
    this.target = target;

    // Holds each view that needs a listener, sometimes together with a field, before it is stored
    // in its private View field.
    View view;
    target.good_from_logo = Utils.findRequiredViewAsType(source, R.id.good_from_logo, "field 'good_from_logo'", ImageView.class);
    // The layout for this activity must contain this logo view as well as good_from_logo. Both are
    // required, so omitting either from the layout breaks binding.
    target.shopcomment_from_logo = Utils.findRequiredViewAsType(source, R.id.shopcomment_from_logo, "field 'shopcomment_from_logo'", ImageView.class);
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
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.share_zhuan = Utils.findRequiredViewAsType(source, R.id.share_zhuan, "field 'share_zhuan'", TextView.class);
    target.zigou_zhuan = Utils.findRequiredViewAsType(source, R.id.zigou_zhuan, "field 'zigou_zhuan'", TextView.class);
    target.noquna_txt = Utils.findRequiredViewAsType(source, R.id.noquna_txt, "field 'noquna_txt'", TextView.class);
    target.shengjizhuan = Utils.findRequiredViewAsType(source, R.id.shengjizhuan, "field 'shengjizhuan'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", TextView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shopIcon, "field 'shopIcon'", ImageView.class);
    // The three score values and their three label views are bound as six separate required
    // TextViews. The layout must define all six ids.
    target.score_1 = Utils.findRequiredViewAsType(source, R.id.score_1, "field 'score_1'", TextView.class);
    target.score_2 = Utils.findRequiredViewAsType(source, R.id.score_2, "field 'score_2'", TextView.class);
    target.score_3 = Utils.findRequiredViewAsType(source, R.id.score_3, "field 'score_3'", TextView.class);
    target.score_1_txt = Utils.findRequiredViewAsType(source, R.id.score_1_txt, "field 'score_1_txt'", TextView.class);
    target.score_2_txt = Utils.findRequiredViewAsType(source, R.id.score_2_txt, "field 'score_2_txt'", TextView.class);
    target.score_3_txt = Utils.findRequiredViewAsType(source, R.id.score_3_txt, "field 'score_3_txt'", TextView.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.goodName, "field 'goodName'", TextView.class);
    target.purchase_btn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'purchase_btn'", LinearLayout.class);
    target._colletion_img = Utils.findRequiredViewAsType(source, R.id._colletion_img, "field '_colletion_img'", ImageView.class);
    target._colletion_txt = Utils.findRequiredViewAsType(source, R.id._colletion_txt, "field '_colletion_txt'", TextView.class);
    // Looked up without a type so the one view can be cast into ongetyhqlayout and still receive a
    // listener. Note that the id's casing, onGetYhqLayout, differs from the field's.
    view = Utils.findRequiredView(source, R.id.onGetYhqLayout, "field 'ongetyhqlayout' and method 'startApp'");
    target.ongetyhqlayout = Utils.castView(view, R.id.onGetYhqLayout, "field 'ongetyhqlayout'", LinearLayout.class);
    onGetYhqLayoutView = view;
    // The listener keeps a reference to target, hence the final parameter. Its debouncing drops
    // clicks that follow each other closely, so rapid taps start startApp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startApp();
      }
    });
    target.rl_shengji = Utils.findRequiredViewAsType(source, R.id.rl_shengji, "field 'rl_shengji'", RelativeLayout.class);
    target.shops_down_layout = Utils.findRequiredViewAsType(source, R.id.shops_down_layout, "field 'shops_down_layout'", LinearLayout.class);
    target.yugushouyi_layout = Utils.findRequiredViewAsType(source, R.id.yugushouyi_layout, "field 'yugushouyi_layout'", LinearLayout.class);
    // The field, the id and the handler method all share the name shegnjiyunyingshang. Renaming
    // one means changing the matching string and call here.
    view = Utils.findRequiredView(source, R.id.shegnjiyunyingshang, "field 'shegnjiyunyingshang' and method 'shegnjiyunyingshang'");
    target.shegnjiyunyingshang = Utils.castView(view, R.id.shegnjiyunyingshang, "field 'shegnjiyunyingshang'", TextView.class);
    shegnjiyunyingshangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shegnjiyunyingshang();
      }
    });
    // Here copy_bu is bound after the other clickable fields, unlike the sibling binding class.
    // The order only affects which missing view is reported first.
    view = Utils.findRequiredView(source, R.id.copy_bu, "field 'copy_bu' and method 'copyDes'");
    target.copy_bu = Utils.castView(view, R.id.copy_bu, "field 'copy_bu'", TextView.class);
    copyBuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDes();
      }
    });
    // The remaining four views get listeners but no activity field. unbind therefore only detaches
    // their listeners and clears the private references.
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
    // Last binding step: a click on back_layout calls onBackClick, again through a debouncing
    // listener.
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
   * Throws IllegalStateException if called again, because target is set to null before any field
   * is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the field can be nulled immediately while the clearing below
    // still reaches the activity.
    ShopPddInfoactivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets to null each activity field the constructor filled, so the activity stops referencing
    // views of its discarded layout. A field added to the constructor needs a matching line here.
    target.good_from_logo = null;
    target.shopcomment_from_logo = null;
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
    target.description = null;
    target.share_zhuan = null;
    target.zigou_zhuan = null;
    target.noquna_txt = null;
    target.shengjizhuan = null;
    target.shopName = null;
    target.shopIcon = null;
    target.score_1 = null;
    target.score_2 = null;
    target.score_3 = null;
    target.score_1_txt = null;
    target.score_2_txt = null;
    target.score_3_txt = null;
    target.goodName = null;
    target.purchase_btn = null;
    target._colletion_img = null;
    target._colletion_txt = null;
    target.ongetyhqlayout = null;
    target.rl_shengji = null;
    target.shops_down_layout = null;
    target.yugushouyi_layout = null;
    target.shegnjiyunyingshang = null;
    target.copy_bu = null;

    // Clearing each listener drops the captured reference to the activity held by the view. All
    // seven fields are non-null here because a constructor that completed set them all.
    onGetYhqLayoutView.setOnClickListener(null);
    onGetYhqLayoutView = null;
    shegnjiyunyingshangView.setOnClickListener(null);
    shegnjiyunyingshangView = null;
    copyBuView.setOnClickListener(null);
    copyBuView = null;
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
