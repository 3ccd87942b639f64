/*
 * Builds the search tab from three pieces of state. It numbers the tips list from
 * AppApplication.SUPERSEARCH_DATA into the guide text once the view is created, and it toggles two
 * title bars on each scroll event. It also keeps a platform index that the three platform buttons
 * set and the search button sends to HomeMainSearchActivity along with the trimmed keyword.
 */
package com.by.yuquan.app.superSearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.base.view.MyScrollView;

import java.util.List;

/**
 * 超级搜: pick a platform (淘宝 / 京东 / 拼多多) and search its coupons for a keyword in
 * HomeMainSearchActivity; below, the how-to from the search guide config. Scrolled past the
 * header, the plain title bar replaces the header's.
 */
public class SuperSearchFragment extends BaseFragment {
    @BindView(R.id.myScrollView)
    MyScrollView myScrollView;
    @BindView(R.id.superTitleLayout1)
    LinearLayout superTitleLayout1;
    @BindView(R.id.superTitleLayout2)
    LinearLayout superTitleLayout2;
    @BindView(R.id.rlayout)
    RelativeLayout rlayout;
    @BindView(R.id.jiaocheng)
    TextView jiaocheng;
    @BindView(R.id.taobao_select)
    ImageView taobao_select;
    @BindView(R.id.pingduoduo_select)
    ImageView pingduoduo_select;
    @BindView(R.id.jingdong_select)
    ImageView jingdong_select;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.searchBtn)
    Button searchBtn;

    /**
     * The search screen's platform index: 0 淘宝, 1 京东, 2 拼多多.
     */
    private int type = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.supersearchfragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        // Without config data or a tips list, the guide keeps the text from the layout.
        if (AppApplication.SUPERSEARCH_DATA != null && AppApplication.SUPERSEARCH_DATA.get("tips") instanceof List) {
            List tips = (List) AppApplication.SUPERSEARCH_DATA.get("tips");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < tips.size(); i++) {
                // Items are numbered from 1 with a line break between them, so tips [a, b] become
                // "1. a", a newline, then "2. b".
                text.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(tips.get(i));
            }
            jiaocheng.setText(text);
        }
        myScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past half the header's height the first bar becomes INVISIBLE, keeping its
                // space, and the second bar shows. For example, a 400 px header switches after 200
                // px.
                boolean past = scrollY > rlayout.getHeight() / 2;
                superTitleLayout1.setVisibility(past ? View.INVISIBLE : View.VISIBLE);
                superTitleLayout2.setVisibility(past ? View.VISIBLE : View.GONE);
            }
        });
        return mView;
    }

    @OnClick({R.id.searchBtn, R.id.taobao, R.id.jingdong, R.id.pingduoduo})
    public void onFromShopClick(View view) {
        switch (view.getId()) {
            case R.id.taobao:
                type = 0;
                break;
            case R.id.jingdong:
                type = 1;
                break;
            case R.id.pingduoduo:
                type = 2;
                break;
            case R.id.searchBtn:
                String keyword = search_edit.getText().toString().trim();
                // A keyword of only spaces trims to empty, so it gets the prompt toast instead of
                // a search.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getContext(), "请输入要搜索的商品", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), HomeMainSearchActivity.class);
                    // The extra key is spelled keywork, and the receiving screen has to read that
                    // same key.
                    intent.putExtra("keywork", keyword);
                    // Sends the index last picked, which is 0 when no platform was clicked.
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                // Returning here leaves the selection marks as they were after a search click.
                return;
        }
        // Exactly one mark shows. INVISIBLE keeps the space of the other two, so the row does not
        // shift.
        taobao_select.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        jingdong_select.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        pingduoduo_select.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
