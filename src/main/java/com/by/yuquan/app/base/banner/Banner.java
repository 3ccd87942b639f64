/*
 * The constructor stacks a full-size ViewPager and a small translucent label in the bottom-right
 * corner. setImages installs a new adapter that builds one ImageView per URL on demand and loads
 * it with Glide. A page-change listener, registered once, keeps the label in step as the user
 * swipes, and it reads the same images list the adapter uses.
 */
package com.by.yuquan.app.base.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.base.ScreenTools;

import java.util.ArrayList;

/**
 * A swipeable row of pictures with the page number ("1/3") in its corner.
 */
public class Banner extends FrameLayout {
    private ViewPager pager;
    private TextView indicator;
    /**
     * Replaced, not copied, by setImages; the adapter and the page label both read this field.
     */
    private ArrayList<String> images = new ArrayList<>();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        // Black with 0x66 alpha, so the pictures show through behind the label.
        indicator.setBackgroundColor(0x66000000);
        int padding = ScreenTools.instance(context).dip2px(6);
        // With 6 dp as the unit, the label gets 12 dp of padding left and right and 3 dp top and
        // bottom.
        indicator.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(padding, padding, padding, padding);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so page 0 of 3 reads "1/3".
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
    }

    public void setImages(ArrayList<String> urls) {
        images = urls;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view belongs
                // to a key only when they are the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(images.get(position)).placeholder(R.mipmap.default_img).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The label for the first page is set here directly; with one picture or none it is
        // hidden.
        indicator.setText(images.isEmpty() ? "" : "1/" + images.size());
        indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
    }
}
