/*
 * Builds a row of tabs over a PageRecyclerView whose pages hold child fragments of a BaseFragment.
 * updateView keeps only the items of the two supported types and makes one tab and one page for
 * each, in the same order, so a tab's index is also its adapter position. A page's fragment is
 * created the first time its holder is attached, and only if setBaseFragment was called before
 * that. selectTab highlights a tab after a tap and after the pager settles from a scroll, and it
 * uses the colours that updateView stored.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.home.HomeIndex_miaoshaFrament;
import com.by.yuquan.app.home.HomeIndex_youloveFrament;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.bycc.recyclerpager.PageRecyclerView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-header-category": a tab per category over a pager that fills the rest of the page. Each
 * page is a child fragment of the base fragment, made when first shown: "miaosha" the flash
 * sale, "youlove" the recommended goods; other types are left out. Params: items [{title, id,
 * type}], bgColor, color, selectedColor.
 */
public class TopViewPager extends LinearLayout {
    /**
     * Owns the page fragments through its child fragment manager. While this is null, attached
     * pages stay empty frames.
     */
    private BaseFragment baseFragment;
    private LinearLayout tabs;
    private PageRecyclerView pager;
    /**
     * The kept items. An item's index here is its tab index, its adapter position and its view
     * type.
     */
    private ArrayList<Map> pages = new ArrayList<>();
    /**
     * Set by updateView, together with selectedColor, before selectTab reads them.
     */
    private int color;
    private int selectedColor;

    public TopViewPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Zero height with weight 1 asks a vertical LinearLayout parent for all the height it has
        // left.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.instance(context).dip2px(40)));
        pager = new PageRecyclerView(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This is -1 when no page is fully visible, and then no tab changes.
                    int position = ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        selectTab(position);
                    }
                }
            }
        });
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void updateView(LinkedTreeMap params) {
        tabs.setBackgroundColor(ColorUtil.formtColor(String.valueOf(params.get("bgColor"))));
        String colorText = String.valueOf(params.get("color"));
        String selectedText = String.valueOf(params.get("selectedColor"));
        // The text "null" means the param was missing, so the theme colours are used.
        color = "null".equals(colorText) ? getResources().getColor(R.color.text_main) : ColorUtil.formtColor(colorText);
        selectedColor = "null".equals(selectedText) ? getResources().getColor(R.color.theme_color) : ColorUtil.formtColor(selectedText);
        pages.clear();
        tabs.removeAllViews();
        // When items is not a list there are no tabs and no pages, and the adapter reports a count
        // of zero.
        if (params.get("items") instanceof ArrayList) {
            for (Object o : (ArrayList) params.get("items")) {
                Map item = (Map) o;
                String type = String.valueOf(item.get("type"));
                if (!"miaosha".equals(type) && !"youlove".equals(type)) {
                    continue;
                }
                // The position is taken before the add, so it counts only kept items. For items
                // [banner, miaosha, youlove] the banner is skipped, miaosha gets 0 and youlove
                // gets 1.
                final int position = pages.size();
                pages.add(item);
                TextView tab = new TextView(getContext());
                tab.setText(String.valueOf(item.get("title")));
                tab.setTextSize(15);
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A jump with scrollToPosition does not go through a drag and settle that
                        // the scroll listener would report, so the tab is highlighted here
                        // directly.
                        pager.scrollToPosition(position);
                        selectTab(position);
                    }
                });
                tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // a page holder per position, never recycled: each keeps its fragment's view
        pager.setItemViewCacheSize(pages.size());
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout page = new FrameLayout(getContext());
                // The fragment transaction adds each fragment into its frame by view id, so every
                // frame needs an id of its own.
                page.setId(View.generateViewId());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                // A tag means this holder already hosts a fragment. Without this check, attaching
                // the holder again after scrolling back would add a second fragment.
                if (baseFragment == null || holder.itemView.getTag() != null) {
                    return;
                }
                Map item = pages.get(holder.getItemViewType());
                String id = String.valueOf(item.get("id"));
                // Because of the filter, any kept item that is not miaosha is youlove. Both
                // fragments get the item's id and the pager.
                Fragment fragment = "miaosha".equals(item.get("type")) ? new HomeIndex_miaoshaFrament(id, pager) : new HomeIndex_youloveFrament(id, pager);
                holder.itemView.setTag(fragment);
                // commitAllowingStateLoss does not throw when the fragment state is already saved.
                // The add can then be lost if the state is restored.
                baseFragment.getChildFragmentManager().beginTransaction().add(holder.itemView.getId(), fragment).commitAllowingStateLoss();
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
        // Every update highlights the first tab again.
        selectTab(0);
    }

    /**
     * A position with no tab, such as 0 when there are no tabs, leaves every tab plain. invalidate
     * is needed because a change to fake bold on the paint alone does not trigger a redraw.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : color);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
    }
}
