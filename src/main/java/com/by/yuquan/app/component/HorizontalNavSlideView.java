/*
 * Splits the model's items into chunks of rows × cols. Each chunk is rendered as a GridView page,
 * and the pages are shown through a fixed-list adapter. The pager's height is set once, by
 * measuring the first page at full screen width.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.by.yuquan.app.component.model.GridViewNavModel;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * "edit-nav-slide": an icon nav in pages of rows x cols items, swiped sideways.
 */
public class HorizontalNavSlideView extends ViewPager {

    public HorizontalNavSlideView(Context context) {
        super(context);
    }

    public void updateView(GridViewNavModel model) {
        setBackgroundColor(ColorUtil.formtColor(model.getBgColor()));
        ArrayList items = model.getItems();
        // Example: 2 rows by 5 cols gives 10 per page, so 23 items make pages of 10, 10 and 3.
        int perPage = model.getRows() * model.getCols();
        final ArrayList<View> pages = new ArrayList<>();
        for (int from = 0; from < items.size(); from += perPage) {
            LinkedTreeMap params = new LinkedTreeMap();
            // Copied into a new ArrayList because GridView.updateView only accepts an ArrayList
            // instance, and a subList view is not one.
            params.put("items", new ArrayList(items.subList(from, Math.min(from + perPage, items.size()))));
            // Passed as text; GridView parses it back with number().
            params.put("cols", String.valueOf(model.getCols()));
            params.put("color", model.getColor());
            GridView page = new GridView(getContext());
            page.updateView(params);
            pages.add(page);
        }
        // a pager does not wrap its content: it takes the first page's height
        int height = 0;
        if (pages.size() > 0) {
            // Measured at exact screen width with unbounded height, which gives the rows' natural
            // height plus the grid's padding.
            pages.get(0).measure(MeasureSpec.makeMeasureSpec(ScreenTools.instance(getContext()).getScreenWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = pages.get(0).getMeasuredHeight();
        }
        // Chunks fill in order, so no later page has more rows than the first; only the last can
        // be shorter.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Adapter over the fixed page list: pages are added and removed as the same View objects,
        // keyed by identity.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
