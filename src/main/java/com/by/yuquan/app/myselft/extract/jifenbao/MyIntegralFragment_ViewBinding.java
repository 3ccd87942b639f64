/*
 * Copies views from a fragment layout into MyIntegralFragment's fields and sends clicks on four
 * views to the fragment's single onViewClicked handler. The constructor does all lookups and
 * listener wiring in one pass over the source view tree. unbind later reverses it: it nulls those
 * fields and detaches every listener. The binding keeps its own references to the clicked views so
 * that it can detach them even where the fragment has no field for a view.
 */
package com.by.yuquan.app.myselft.extract.jifenbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.RoundImageView;

public class MyIntegralFragment_ViewBinding implements Unbinder {
	private MyIntegralFragment target;

	/**
	 * These four fields keep the clickable views so that unbind can remove their listeners. Two of
	 * these views (iv_top_rule and tv_top_exchange) have no field on the fragment, so these
	 * holders are their only reference.
	 */
	private View rlSignLayoutView;
	private View tvClockView;
	private View ivTopRuleView;
	private View tvTopExchangeView;

	/**
	 * Each required lookup throws if the id is missing or the view has the wrong type, and the
	 * quoted text names the field or method in that error. One missing view therefore fails the
	 * whole bind.
	 */
	@UiThread
	public MyIntegralFragment_ViewBinding(final MyIntegralFragment target, View source) {
		this.target = target;

		target.tvTopPrice = Utils.findRequiredViewAsType(source, R.id.tv_top_price, "field 'tvTopPrice'", TextView.class);
		target.tvTopDes = Utils.findRequiredViewAsType(source, R.id.tv_top_des, "field 'tvTopDes'", TextView.class);
		// The view is looked up once and then used for three things: it is cast into the field,
		// stored for unbind, and given the listener. All three therefore refer to the same
		// instance.
		View view = Utils.findRequiredView(source, R.id.rl_sign_layout, "field 'rlSignLayout' and method 'onViewClicked'");
		target.rlSignLayout = Utils.castView(view, R.id.rl_sign_layout, "field 'rlSignLayout'", RelativeLayout.class);
		rlSignLayoutView = view;
		// All four clickable views call the same target.onViewClicked, so that method has to tell
		// them apart by the View it receives. The debouncing listener drops rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.rivSignImg = Utils.findRequiredViewAsType(source, R.id.riv_sign_img, "field 'rivSignImg'", RoundImageView.class);
		target.tvSignTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'tvSignTitle'", TextView.class);
		target.tvSignPrice = Utils.findRequiredViewAsType(source, R.id.tv_sign_price, "field 'tvSignPrice'", TextView.class);
		target.ivSignStateImg = Utils.findRequiredViewAsType(source, R.id.iv_sign_state_img, "field 'ivSignStateImg'", ImageView.class);
		target.tvSignState = Utils.findRequiredViewAsType(source, R.id.tv_sign_state, "field 'tvSignState'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_clock, "field 'tvClock' and method 'onViewClicked'");
		target.tvClock = Utils.castView(view, R.id.tv_clock, "field 'tvClock'", TextView.class);
		tvClockView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvSignDes = Utils.findRequiredViewAsType(source, R.id.tv_sign_des, "field 'tvSignDes'", TextView.class);
		target.rvRecyclerview1 = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview1, "field 'rvRecyclerview1'", RecyclerView.class);
		target.rvRecyclerview2 = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview2, "field 'rvRecyclerview2'", RecyclerView.class);
		target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
		target.rightTextLayout = Utils.findRequiredViewAsType(source, R.id.right_text_layout, "field 'rightTextLayout'", LinearLayout.class);
		// Only a click handler is bound here and there is no field, so ivTopRuleView is the only
		// reference that unbind can use.
		view = Utils.findRequiredView(source, R.id.iv_top_rule, "method 'onViewClicked'");
		ivTopRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_top_exchange, "method 'onViewClicked'");
		tvTopExchangeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * unbind nulls target before doing anything else, so a second call throws instead of clearing
	 * everything again.
	 */
	@Override
	@CallSuper
	public void unbind() {
		MyIntegralFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTopPrice = null;
		target.tvTopDes = null;
		target.rlSignLayout = null;
		target.rivSignImg = null;
		target.tvSignTitle = null;
		target.tvSignPrice = null;
		target.ivSignStateImg = null;
		target.tvSignState = null;
		target.tvClock = null;
		target.tvSignDes = null;
		target.rvRecyclerview1 = null;
		target.rvRecyclerview2 = null;
		target.rightText = null;
		target.rightTextLayout = null;

		// Removing the listeners stops the views from keeping the anonymous listeners, which
		// capture the fragment, after unbinding.
		rlSignLayoutView.setOnClickListener(null);
		rlSignLayoutView = null;
		tvClockView.setOnClickListener(null);
		tvClockView = null;
		ivTopRuleView.setOnClickListener(null);
		ivTopRuleView = null;
		tvTopExchangeView.setOnClickListener(null);
		tvTopExchangeView = null;
	}
}
