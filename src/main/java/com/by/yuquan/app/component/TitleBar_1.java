/*
 * Inflates a fixed title-bar layout once, in the constructor, and keeps its logo image and its
 * search text. updateView only restyles them: it sets the title_layout background, loads the logo
 * from the URL text with Glide, and sets the placeholder when one is given. The search text works
 * as a button that starts HomeMainSearchActivity with no extras, so that screen opens with no
 * keyword and does not search at once.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.base.ColorUtil;
import com.google.gson.internal.LinkedTreeMap;

/**
 * "edit-header": the home title bar, a logo and a search box showing the placeholder; a tap on
 * the box opens the search screen. Params: bgColor, logo, placeholder.
 */
public class TitleBar_1 extends LinearLayout {
    private ImageView logo;
    private TextView searchText;

    public TitleBar_1(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views to this LinearLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_1_layout, this);
        logo = findViewById(R.id.title_logo);
        searchText = findViewById(R.id.home_search_edt);
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), HomeMainSearchActivity.class));
            }
        });
    }

    public void updateView(LinkedTreeMap params) {
        findViewById(R.id.title_layout).setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        Glide.with(getContext()).load(String.valueOf(params.get("logo"))).into(logo);
        // With no placeholder, the text already there stays: the layout's own text, or the
        // placeholder from an earlier call.
        if (params.get("placeholder") != null) {
            searchText.setText(String.valueOf(params.get("placeholder")));
        }
    }
}
