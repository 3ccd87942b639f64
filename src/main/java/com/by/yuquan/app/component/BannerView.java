/*
 * updateView turns each model item into a centre-cropped ImageView with its own link. It shows
 * them in the ViewPager through an adapter over that fixed list and adds one dot per slide. The
 * pager's page-selected callback lights the matching dot. The Handler runnable turn advances the
 * page every TURN_DELAY ms; it is started when the view attaches to a window and removed when it
 * detaches. bannerH is read inside updateView, so setBannerH must come first to take effect.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.model.BannerModel;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.base.ScreenTools;

import java.util.ArrayList;
import java.util.Map;

/**
 * "edit-slide": slides that turn every three seconds, with a dot per slide; a tap opens the
 * slide's link. Its height is the model's, unless setBannerH gave one.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long TURN_DELAY = 3000;
    private ViewPager viewPager;
    private LinearLayout dots;
    /**
     * -1 means unset; any value of 0 or below falls back to the model's height in dp.
     */
    private int bannerH = -1;
    /**
     * Slide count from the last updateView, read by turn to wrap and to decide whether to keep
     * looping.
     */
    private int count;
    private Handler handler = new Handler();
    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first slide: with 4 slides, page 3 goes to (3 + 1) % 4 = 0. It reposts
            // only while count is above 1, so with one slide or none the loop ends, and only a
            // later attach starts it again.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Dots sit 8dp above the bottom edge, on top of the images.
        dotsParams.bottomMargin = ScreenTools.instance(context).dip2px(8);
        addView(dots, dotsParams);
        // Added once here, so it keeps working across the adapters that each updateView installs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * The banner's height in pixels.
     */
    public void setBannerH(int bannerH) {
        this.bannerH = bannerH;
    }

    public void updateView(BannerModel model) {
        final Context context = getContext();
        ScreenTools tools = ScreenTools.instance(context);
        // Replaces the layout params on each call; a model height of 150 dp becomes 300 px at
        // density 2.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerH > 0 ? bannerH : tools.dip2px(model.getHeight())));
        final ArrayList<View> slides = new ArrayList<>();
        for (Object item : model.getItems()) {
            final Map slide = (Map) item;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Rounded slides are inset 10dp by 6dp. CenterCrop runs before RoundedCorners, so the
            // corners are cut from the already cropped picture.
            if (model.getRoundcorners() > 0) {
                image.setPadding(tools.dip2px(10), tools.dip2px(6), tools.dip2px(10), tools.dip2px(6));
                Glide.with(context).load(String.valueOf(slide.get("img"))).placeholder(R.mipmap.default_img)
                        .transform(new CenterCrop(), new RoundedCorners(tools.dip2px(model.getRoundcorners()))).into(image);
            } else {
                Glide.with(context).load(String.valueOf(slide.get("img"))).placeholder(R.mipmap.default_img).into(image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener holds its own slide map, so a tap opens that slide's link.
                    ActivityManager.getInstance().startActivity(context, BottonTabUtils.toLinked(slide));
                }
            });
            slides.add(image);
        }
        count = slides.size();
        // The adapter hands out the stored views themselves: instantiateItem adds the stored view
        // and returns it as the page key, and isViewFromObject compares by identity. destroyItem
        // only removes the view, so it can be added back later.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(slides.get(position));
                return slides.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Cleared first so that repeated updateView calls do not pile up dots.
        dots.removeAllViews();
        // Each dot is a 6dp square with 3dp of margin on each side.
        int size = tools.dip2px(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, params);
        }
        // Lights the first dot for the new set of slides.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // 0x80FFFFFF is half-transparent white for the dots that are not current.
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first ensures a repeated attach queues one loop, not two.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the page turns while the view is off screen.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
