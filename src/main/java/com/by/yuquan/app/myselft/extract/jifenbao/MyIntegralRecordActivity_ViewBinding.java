/*
 * Finds MyIntegralRecordActivity's five view fields in a view tree, sets them on the activity, and
 * routes clicks on tv_date to selectDate. unbind clears those fields and removes the click
 * listener.
 */
package com.by.yuquan.app.myselft.extract.jifenbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;

public class MyIntegralRecordActivity_ViewBinding implements Unbinder {
	private MyIntegralRecordActivity target;

	private View tvDateView;

	/**
	 * This constructor uses the window's decor view as the source, so ids are searched across the
	 * whole activity window.
	 */
	@UiThread
	public MyIntegralRecordActivity_ViewBinding(MyIntegralRecordActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyIntegralRecordActivity_ViewBinding(final MyIntegralRecordActivity target, View source) {
		this.target = target;

		target.right_text_layout = Utils.findRequiredViewAsType(source, R.id.right_text_layout, "field 'right_text_layout'", LinearLayout.class);
		target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
		// tv_date is looked up once and then serves both as the field and as the view whose click
		// is stored for unbind.
		View view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'selectDate'");
		target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
		tvDateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectDate();
			}
		});
		target.profit_record_listview = Utils.findRequiredViewAsType(source, R.id.profit_record_listview, "field 'profit_record_listview'", RecyclerView.class);
		target.nomessage_layout = Utils.findRequiredViewAsType(source, R.id.nomessage_layout, "field 'nomessage_layout'", LinearLayout.class);
	}

	/**
	 * Because target is nulled first, a second unbind throws. Removing the listener drops the
	 * reference that the listener holds to the activity.
	 */
	@Override
	@CallSuper
	public void unbind() {
		MyIntegralRecordActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.right_text_layout = null;
		target.right_text = null;
		target.tvDate = null;
		target.profit_record_listview = null;
		target.nomessage_layout = null;

		tvDateView.setOnClickListener(null);
		tvDateView = null;
	}
}
