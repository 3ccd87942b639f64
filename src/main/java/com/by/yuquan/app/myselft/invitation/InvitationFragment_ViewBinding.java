/*
 * Connects InvitationFragment's views to its fields and click methods, and later disconnects them.
 * The constructor finds each required view in source, assigns it to the matching public field of
 * target, and attaches DebouncingOnClickListener instances. These forward down_img clicks to
 * down_img() and clicks on both share buttons to shareClick with the clicked view. unbind clears
 * those fields and listeners, and it may run only once for each binding.
 */
package com.by.yuquan.app.myselft.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.gallery.views.AutoHeightBannerViewPager;

public class InvitationFragment_ViewBinding implements Unbinder {
  private InvitationFragment target;

  /**
   * Views that carry listeners are kept so that unbind can detach their listeners.
   */
  private View downImgView;

  private View shareUrlView;

  private View shareImageView;

  @UiThread
  public InvitationFragment_ViewBinding(final InvitationFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AutoHeightBannerViewPager.class);
    target.tishi_content = Utils.findRequiredViewAsType(source, R.id.tishi_content, "field 'tishi_content'", TextView.class);
    target.invisible_content = Utils.findRequiredViewAsType(source, R.id.invisible_content, "field 'invisible_content'", RelativeLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
    target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", LinearLayout.class);
    target.down_share_layout = Utils.findRequiredViewAsType(source, R.id.down_share_layout, "field 'down_share_layout'", LinearLayout.class);
    // down_img is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.down_img, "field 'down_img' and method 'down_img'");
    target.down_img = Utils.castView(view, R.id.down_img, "field 'down_img'", ImageView.class);
    downImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down_img();
      }
    });
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightTextLayout = Utils.findRequiredViewAsType(source, R.id.right_text_layout, "field 'rightTextLayout'", LinearLayout.class);
    // share_url and share_image have no fields; they are bound only for their listeners, which
    // both call shareClick, and shareClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.share_url, "method 'shareClick'");
    shareUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_image, "method 'shareClick'");
    shareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationFragment target = this.target;
    // target works as the bound flag: it is nulled before the fields are cleared, so a second
    // unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tishi_content = null;
    target.invisible_content = null;
    target.bottom_layout = null;
    target.titlebar_layout = null;
    target.down_share_layout = null;
    target.down_img = null;
    target.rightText = null;
    target.rightTextLayout = null;

    downImgView.setOnClickListener(null);
    downImgView = null;
    shareUrlView.setOnClickListener(null);
    shareUrlView = null;
    shareImageView.setOnClickListener(null);
    shareImageView = null;
  }
}
