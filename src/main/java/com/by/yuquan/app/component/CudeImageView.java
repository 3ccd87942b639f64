/*
 * Builds the whole cube in its constructor. It parses the height, sets the background, lays out
 * one image per item, and then adds itself to group at that height converted to pixels. Each image
 * comes from image(), which loads the picture with Glide and, on tap, opens that item's own link.
 * Nothing updates it after construction.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-cube": an image cube that adds itself to the group. Template "2" puts the first image
 * on the left and the others stacked on the right; any other template sets all in one row.
 * Params: template, height (dp, 150 when unset), bgColor, items [{img, link}].
 */
public class CudeImageView extends LinearLayout {

    public CudeImageView(Context context, ViewGroup group, LinkedTreeMap params) {
        super(context);
        ScreenTools tools = ScreenTools.instance(context);
        // 150 dp by default; a missing or non-integer height fails to parse and this value stays.
        int height = 150;
        try {
            height = Integer.valueOf(String.valueOf(params.get("height")));
        } catch (Exception e) {
        }
        setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        // Anything other than a list gives no images, leaving only the background.
        ArrayList items = params.get("items") instanceof ArrayList ? (ArrayList) params.get("items") : new ArrayList();
        // Starts as this row, so images join the row until template "2" swaps in the right-hand
        // column.
        LinearLayout right = this;
        for (int i = 0; i < items.size(); i++) {
            ImageView image = image((Map) items.get(i));
            // Template "2" needs at least two items; a single item is laid out as a plain row.
            // With 3 items, item 0 fills the left half and items 1 and 2 each take half the height
            // of the right half.
            if ("2".equals(String.valueOf(params.get("template"))) && items.size() > 1) {
                if (i == 0) {
                    addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    right = new LinearLayout(context);
                    right.setOrientation(VERTICAL);
                    addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                } else {
                    right.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                }
            } else {
                addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Height in dp becomes pixels here, e.g. 150 dp is 450 px at density 3.
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tools.dip2px(height)));
    }

    private ImageView image(final Map item) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(String.valueOf(item.get("img"))).placeholder(R.mipmap.default_img).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.getInstance().startActivity(getContext(), BottonTabUtils.toLinked(item));
            }
        });
        return image;
    }
}
