package com.by.yuquan.app.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

/**
 * "edit-super-header": the super-search page's title bar, its title on the configured colour.
 * Params: title, bgColor, color (white when unset).
 */
public class TitleBar_Super extends TextView {

    public TitleBar_Super(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(17);
        setHeight(ScreenTools.instance(context).dip2px(48));
    }

    public void updateView(LinkedTreeMap params) {
        setText(params.get("title") != null ? String.valueOf(params.get("title")) : "");
        setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        setTextColor(params.get("color") != null ? ColorUtil.formtColor(String.valueOf(params.get("color"))) : Color.WHITE);
    }
}
