/*
 * Connects SettingMainActivity to its layout by finding views by id under a root view, storing
 * most of them in the activity's fields, and attaching click listeners that call the activity's
 * handlers. Some views are both a field and a click target, some are only a click target, and the
 * rest are only fields. unbind undoes all of this exactly once. It nulls every field that was
 * filled and removes every listener that was set, using the private View fields kept for that
 * purpose.
 */
package com.by.yuquan.app.myselft.setting;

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

public class SettingMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a repeated call.
   */
  private SettingMainActivity target;

  /**
   * This field and the View fields that follow hold each click target so that unbind can remove
   * its listener. Click-only views such as checkappupdate have no activity field, so these are
   * their only reference here.
   */
  private View rightTextLayoutView;

  private View bindingMobileLayoutView;

  private View changeRealnameView;

  private View settingIpView;

  private View checkAppUpdateView;

  private View changeNicknameView;

  private View settingClearView;

  private View exitLoginView;

  private View weixNumberLayoutView;

  private View messageRemindLayoutView;

  private View bindingZfbLayoutView;

  private View bindingWxLayoutView;

  private View myLabelLayoutView;

  private View chagedPhoneView;

  private View chagedPwdView;

  private View setTransactionPwdView;

  private View privacySettingsLayoutView;

  private View taobaoRenzhengView;

  @UiThread
  public SettingMainActivity_ViewBinding(SettingMainActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingMainActivity_ViewBinding(final SettingMainActivity target, View source) {
    this.target = target;

    // view is reused for every click target. Each one is found once, cast into a field where one
    // exists, remembered in a private field, and given a listener.
    View view;
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.right_text_layout, "field 'right_text_layout' and method 'onEditBtnClick'");
    // castView checks the found view's type and throws on a mismatch, without a second lookup.
    target.right_text_layout = Utils.castView(view, R.id.right_text_layout, "field 'right_text_layout'", LinearLayout.class);
    rightTextLayoutView = view;
    // Each tap goes through a debouncing listener, which drops a repeat tap that arrives before
    // the previous one has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditBtnClick();
      }
    });
    // Display-only views are bound into fields with a type check but get no listener.
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    target.nicheng_text = Utils.findRequiredViewAsType(source, R.id.nicheng_text, "field 'nicheng_text'", TextView.class);
    target.wxNumber_text = Utils.findRequiredViewAsType(source, R.id.wxNumber_text, "field 'wxNumber_text'", TextView.class);
    target.user_logo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'user_logo'", ImageView.class);
    target.totalcachesize = Utils.findRequiredViewAsType(source, R.id.totalcachesize, "field 'totalcachesize'", TextView.class);
    target.weixin_right_txt = Utils.findRequiredViewAsType(source, R.id.weixin_right_txt, "field 'weixin_right_txt'", TextView.class);
    // This layout is both a RelativeLayout field and the tap target for setMobile.
    view = Utils.findRequiredView(source, R.id.bingding_mobile_layout, "field 'bingding_mobile_layout' and method 'setMobile'");
    target.bingding_mobile_layout = Utils.castView(view, R.id.bingding_mobile_layout, "field 'bingding_mobile_layout'", RelativeLayout.class);
    bindingMobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMobile();
      }
    });
    target.bingding_mobile_txt = Utils.findRequiredViewAsType(source, R.id.bingding_mobile_txt, "field 'bingding_mobile_txt'", TextView.class);
    target.bingding_zfb_txt = Utils.findRequiredViewAsType(source, R.id.bingding_zfb_txt, "field 'bingding_zfb_txt'", TextView.class);
    target.zfbNumber_text = Utils.findRequiredViewAsType(source, R.id.zfbNumber_text, "field 'zfbNumber_text'", TextView.class);
    target.weixin_binding_right_txt = Utils.findRequiredViewAsType(source, R.id.weixin_binding_right_txt, "field 'weixin_binding_right_txt'", TextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
    target.taobao_shouquan = Utils.findRequiredViewAsType(source, R.id.taobao_shouquan, "field 'taobao_shouquan'", TextView.class);
    target.realname_label = Utils.findRequiredViewAsType(source, R.id.realname_label, "field 'realname_label'", TextView.class);
    target.realname_text = Utils.findRequiredViewAsType(source, R.id.realname_text, "field 'realname_text'", TextView.class);
    // changeRealname is both a TextView field and a tap target whose handler has the same name.
    view = Utils.findRequiredView(source, R.id.changeRealname, "field 'changeRealname' and method 'changeRealname'");
    target.changeRealname = Utils.castView(view, R.id.changeRealname, "field 'changeRealname'", TextView.class);
    changeRealnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRealname();
      }
    });
    // Unlike the other handlers, onSettingIPClcik receives the tapped view.
    view = Utils.findRequiredView(source, R.id.setting_ip, "field 'setting_ip' and method 'onSettingIPClcik'");
    target.setting_ip = Utils.castView(view, R.id.setting_ip, "field 'setting_ip'", RelativeLayout.class);
    settingIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingIPClcik(p0);
      }
    });
    // From here on the views are only click targets. The activity gets no field for them, and each
    // listener calls a handler that takes no arguments.
    view = Utils.findRequiredView(source, R.id.checkappupdate, "method 'checkappupdate'");
    checkAppUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkappupdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeNickname, "method 'changeNickname'");
    changeNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear, "method 'clearMemory'");
    settingClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMemory();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'exitLoginClick'");
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixNumber_layout, "method 'addWeiNumber'");
    weixNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWeiNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.messageremind_layout, "method 'settingMsgRemid'");
    messageRemindLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingMsgRemid();
      }
    });
    view = Utils.findRequiredView(source, R.id.bingding_zfb_layout, "method 'bindingZFB'");
    bindingZfbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindingZFB();
      }
    });
    view = Utils.findRequiredView(source, R.id.bingding_wx_layout, "method 'bindingWX'");
    bindingWxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindingWX();
      }
    });
    view = Utils.findRequiredView(source, R.id.myLabelLayout, "method 'myLabelClick'");
    myLabelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chagedPhone, "method 'chagedPhone'");
    chagedPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chagedPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.chagedPWD, "method 'chagedPWD'");
    chagedPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chagedPWD();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_password, "method 'setTransactionPWD'");
    setTransactionPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTransactionPWD();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_settings_layout, "method 'setPrivacy'");
    privacySettingsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPrivacy();
      }
    });
    // This is the last binding, and its view is also the last listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.taobaorenzheng, "method 'taobaorenzheng'");
    taobaoRenzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taobaorenzheng();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMainActivity target = this.target;
    // Calling unbind twice throws IllegalStateException rather than acting on views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity and a repeated call is caught by
    // the check above.
    this.target = null;

    // Only the 19 fields the constructor filled are nulled. Click-only views have no activity
    // field to clear.
    target.right_text_layout = null;
    target.right_text = null;
    target.userid = null;
    target.nicheng_text = null;
    target.wxNumber_text = null;
    target.user_logo = null;
    target.totalcachesize = null;
    target.weixin_right_txt = null;
    target.bingding_mobile_layout = null;
    target.bingding_mobile_txt = null;
    target.bingding_zfb_txt = null;
    target.zfbNumber_text = null;
    target.weixin_binding_right_txt = null;
    target.versionName = null;
    target.taobao_shouquan = null;
    target.realname_label = null;
    target.realname_text = null;
    target.changeRealname = null;
    target.setting_ip = null;

    // Each of the 18 listeners is removed before its view reference is dropped, so none of those
    // views keeps calling into or holding the activity.
    rightTextLayoutView.setOnClickListener(null);
    rightTextLayoutView = null;
    bindingMobileLayoutView.setOnClickListener(null);
    bindingMobileLayoutView = null;
    changeRealnameView.setOnClickListener(null);
    changeRealnameView = null;
    settingIpView.setOnClickListener(null);
    settingIpView = null;
    checkAppUpdateView.setOnClickListener(null);
    checkAppUpdateView = null;
    changeNicknameView.setOnClickListener(null);
    changeNicknameView = null;
    settingClearView.setOnClickListener(null);
    settingClearView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
    weixNumberLayoutView.setOnClickListener(null);
    weixNumberLayoutView = null;
    messageRemindLayoutView.setOnClickListener(null);
    messageRemindLayoutView = null;
    bindingZfbLayoutView.setOnClickListener(null);
    bindingZfbLayoutView = null;
    bindingWxLayoutView.setOnClickListener(null);
    bindingWxLayoutView = null;
    myLabelLayoutView.setOnClickListener(null);
    myLabelLayoutView = null;
    chagedPhoneView.setOnClickListener(null);
    chagedPhoneView = null;
    chagedPwdView.setOnClickListener(null);
    chagedPwdView = null;
    setTransactionPwdView.setOnClickListener(null);
    setTransactionPwdView = null;
    privacySettingsLayoutView.setOnClickListener(null);
    privacySettingsLayoutView = null;
    taobaoRenzhengView.setOnClickListener(null);
    taobaoRenzhengView = null;
  }
}
