/*
 * ButterKnife binding for MaterialFragment1. The constructor finds the four views by id in the
 * inflated source view and assigns them to the fragment's public fields, and unbind() nulls those
 * fields again. unbind() may run only once; a second call throws IllegalStateException because
 * target was cleared on the first.
 */
package com.by.yuquan.app.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.tablayout.SlidingTabLayout;

public class MaterialFragment1_ViewBinding implements Unbinder {
    private MaterialFragment1 target;

    @UiThread
    public MaterialFragment1_ViewBinding(MaterialFragment1 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error message.
        target.super_top_bg = Utils.findRequiredViewAsType(source, R.id.super_top_bg, "field 'super_top_bg'", ImageView.class);
        target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.titleBarLayout, "field 'titleBarLayout'", AppBarLayout.class);
        target.material_tablayout = Utils.findRequiredViewAsType(source, R.id.material_tablayout, "field 'material_tablayout'", SlidingTabLayout.class);
        target.material_viewpager = Utils.findRequiredViewAsType(source, R.id.material_viewpager, "field 'material_viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialFragment1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.super_top_bg = null;
        target.titleBarLayout = null;
        target.material_tablayout = null;
        target.material_viewpager = null;
    }
}
