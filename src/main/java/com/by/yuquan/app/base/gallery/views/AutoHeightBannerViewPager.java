/*
 * A banner of Glide-loaded images whose height follows the tallest page, with dots, a sliding
 * white line, an optional flip timer and rounded corners. The builder methods only store settings;
 * finishConfig applies them by rebuilding the pages and dots through updateBanner and starting the
 * timer. So addPoint, addRoundCorners and addStartTimer must come before finishConfig. The page
 * change listener keeps the dots and line in step with the current page. The timer runs on a
 * Handler and is removed when the view leaves the window.
 */
package com.by.yuquan.app.base.gallery.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.base.ScreenTools;

import java.util.ArrayList;

/**
 * A banner of Glide images whose height follows the images (the full screen mode takes the height
 * it is given): page margins, dots, a line indicator, a flip timer and rounded corners, set up by
 * the chain initBanner ... finishConfig.
 */
public class AutoHeightBannerViewPager extends FrameLayout {
    /**
     * The white line indicator: one page's share of the banner width, moved sideways to the
     * current page.
     */
    public View mLineIndicator;
    private ViewPager pager;
    private LinearLayout points;
    /**
     * Always a private copy of the caller's list, so later changes to that list do not reach the
     * adapter.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private boolean autoPlay;
    private int interval;
    private int corners;
    /**
     * The dot diameter in px; 0 until addPoint, and while it is 0 no dots are built.
     */
    private int pointSize;
    private boolean fullScreen;
    private OnPageChangeLiser pageChangeLiser;
    private OnClickBannerListener bannerListener;
    private Handler handler = new Handler();
    /**
     * Moves to the next page and wraps at the end; with 3 images, page 2 goes to (2 + 1) % 3 = 0.
     * It reposts itself every interval even when there is only one page to show.
     */
    private Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoHeightBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Outside full screen, each page is measured at the pager's inner width with no
                // height limit, and the pager takes the tallest page's height. For example, a 1080
                // px wide pager with 40 px padding on each side measures pages at 1000 px, so 1000
                // by 500 images give it a height of 500.
                if (!fullScreen) {
                    int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                    int height = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        height = Math.max(height, getChildAt(i).getMeasuredHeight());
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Lets the neighbouring pages show through the side padding set by addPageMargin.
        pager.setClipToPadding(false);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Marks every page as stale, so notifyDataSetChanged in updateBanner rebuilds all
                // pages from the new urls.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(getContext());
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // The corner radius is read when a page is built, so it only reaches pages built
                // after addRoundCorners.
                RequestOptions options = corners > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(corners)) : new RequestOptions();
                Glide.with(getContext()).load(urls.get(position)).apply(options).into(image);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            // Reports the page's index in urls, captured when the page was built.
                            bannerListener.onBannerClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicators(position);
                if (pageChangeLiser != null) {
                    pageChangeLiser.onChanged(position);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        points = new LinearLayout(context);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mLineIndicator = new View(context);
        mLineIndicator.setBackgroundColor(Color.WHITE);
        // Starts 0 px wide; showIndicators gives it a width once there are urls.
        addView(mLineIndicator, new LayoutParams(0, ScreenTools.instance(context).dip2px(2), Gravity.BOTTOM | Gravity.LEFT));
    }

    /**
     * The image urls; autoPlay lets the timer of addStartTimer flip the pages.
     */
    public AutoHeightBannerViewPager initBanner(ArrayList<String> urls, boolean autoPlay) {
        this.urls = new ArrayList<>(urls);
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * margin px between pages, padding px on each side, where the next pages show.
     */
    public AutoHeightBannerViewPager addPageMargin(int margin, int padding) {
        pager.setPageMargin(margin);
        pager.setPadding(padding, 0, padding, 0);
        return this;
    }

    /**
     * Dots of radius dp under the pages, one per image.
     */
    public AutoHeightBannerViewPager addPoint(int radius) {
        // radius is in dp and the diameter is twice that; radius 3 gives the px value of 6 dp.
        pointSize = ScreenTools.instance(getContext()).dip2px(radius * 2);
        return this;
    }

    /**
     * The dots' distance dp from the bottom.
     */
    public AutoHeightBannerViewPager addPointBottom(int bottom) {
        ((LayoutParams) points.getLayoutParams()).bottomMargin = ScreenTools.instance(getContext()).dip2px(bottom);
        return this;
    }

    /**
     * Flips to the next page every millis ms.
     */
    public AutoHeightBannerViewPager addStartTimer(int millis) {
        interval = millis;
        return this;
    }

    /**
     * Rounds the images' corners by radius px.
     */
    public AutoHeightBannerViewPager addRoundCorners(int radius) {
        corners = radius;
        return this;
    }

    /**
     * Removes any pending flip before posting, so calling finishConfig again does not stack
     * timers. Without autoPlay, or with no interval set, no timer runs.
     */
    public AutoHeightBannerViewPager finishConfig() {
        updateBanner(urls);
        handler.removeCallbacks(flip);
        if (autoPlay && interval > 0) {
            handler.postDelayed(flip, interval);
        }
        return this;
    }

    public AutoHeightBannerViewPager addOnPageChangeLiser(OnPageChangeLiser liser) {
        pageChangeLiser = liser;
        return this;
    }

    public void addBannerListener(OnClickBannerListener listener) {
        bannerListener = listener;
    }

    public void updateBanner(ArrayList<String> urls) {
        this.urls = new ArrayList<>(urls);
        pager.getAdapter().notifyDataSetChanged();
        points.removeAllViews();
        // Builds one dot per url, spaced half a diameter on each side, and none if addPoint was
        // never called.
        for (int i = 0; pointSize > 0 && i < urls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            params.setMargins(pointSize / 2, 0, pointSize / 2, 0);
            points.addView(new View(getContext()), params);
        }
        // Colours the dots and places the line for the page the pager is on after the update.
        showIndicators(pager.getCurrentItem());
    }

    /**
     * Full screen takes the height given by the layout instead of the images' height.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        pager.requestLayout();
    }

    private void showIndicators(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // The current page's dot is white and the others gray; a position past the dots
            // colours none white.
            points.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
        if (urls.size() > 0) {
            // Uses the banner's current width; with a width of 1080 and 3 urls the line is 360 px
            // wide, and page 2 moves it 720 px right.
            mLineIndicator.getLayoutParams().width = getWidth() / urls.size();
            mLineIndicator.setTranslationX(position * getWidth() / urls.size());
            mLineIndicator.requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(flip);
    }

    public interface OnPageChangeLiser {
        void onChanged(int position);
    }

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }
}
