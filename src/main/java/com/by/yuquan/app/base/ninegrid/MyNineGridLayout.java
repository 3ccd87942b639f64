/*
 * Lays out pictures in a grid of square cells and shows a tapped one in a full-width dialog with
 * its title. setUrlList builds one cell per picture, and onMeasure and onLayout size and place the
 * cells by how many there are. One picture gets a cell two-thirds of the width, four pictures use
 * two columns, and any other count uses three. setIsShowAll has to be called before setUrlList,
 * and setData pairs a title with each url by index.
 */
package com.by.yuquan.app.base.ninegrid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.R;
import com.by.yuquan.base.ScreenTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays out up to nine pictures in rows of three (one picture larger, four in two rows). Tapping
 * a picture shows it full width with the title of its data entry.
 */
public class MyNineGridLayout extends ViewGroup {
    private static final int MAX = 9;
    private boolean isShowAll = false;
    private ArrayList<String> urlList = new ArrayList<>();
    private ArrayList<HashMap> data = new ArrayList<>();
    /**
     * The space between cells, 4 dp in px, also used to work out the title padding in showPicture.
     */
    private int gap;

    public MyNineGridLayout(Context context) {
        this(context, null);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenTools.instance(context).dip2px(4);
    }

    /**
     * true lays out every picture; false stops at nine, the ninth showing how many more there are.
     */
    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
        removeAllViews();
        // Read only here, so the show-all setting must already be set when the urls arrive.
        int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX);
        for (int i = 0; i < count; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(urlList.get(i)).placeholder(R.mipmap.default_img).into(image);
            // With more than nine urls and show-all off, the ninth cell gets a dark overlay with
            // the number left out; for 12 urls it reads "+3".
            if (!isShowAll && i == MAX - 1 && urlList.size() > MAX) {
                TextView more = new TextView(getContext());
                more.setText("+" + (urlList.size() - MAX));
                more.setTextColor(Color.WHITE);
                more.setTextSize(20);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x66000000);
                cell.addView(more, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicture(index);
                }
            });
            addView(cell);
        }
        // With no urls the view hides and takes no space.
        setVisibility(count == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * One entry per picture, in the same order as the urls.
     */
    public void setData(ArrayList<HashMap> data) {
        this.data = data;
    }

    private void showPicture(int index) {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        Glide.with(getContext()).load(urlList.get(index)).into(image);
        content.addView(image, new LinearLayout.LayoutParams(ScreenTools.instance(getContext()).getScreenWidth(), LayoutParams.WRAP_CONTENT));
        // A missing entry gives "", and a missing title key gives "null" through String.valueOf;
        // both are skipped by the check below.
        String title = index < data.size() ? String.valueOf(data.get(index).get("title")) : "";
        if (!TextUtils.isEmpty(title) && !"null".equals(title)) {
            TextView text = new TextView(getContext());
            // The title can carry HTML markup, which is rendered rather than shown as text.
            text.setText(Html.fromHtml(title));
            text.setTextColor(Color.WHITE);
            text.setPadding(gap * 3, gap * 3, gap * 3, gap * 3);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        // Tapping the image or the title also closes the picture dialog.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private int columns() {
        // Only four pictures switch to two columns, making a 2 by 2 block; the cells keep the
        // three-column size.
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            // A single picture gets a larger cell than the three-column size.
            return width * 2 / 3;
        }
        // Fits three cells and two gaps; a 300 px width with a 12 px gap gives (300 - 24) / 3 = 92
        // px.
        return (width - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int size = cellSize(width);
        // Rounds up: 5 pictures in 3 columns make (5 + 2) / 3 = 2 rows, and 4 pictures in 2
        // columns make 2 rows as well.
        int rows = count == 0 ? 0 : (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        // Two rows of 92 px cells with a 12 px gap come to 196 px plus the vertical padding; with
        // no cells the height is 0.
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill each row from the left in reading order, using the same cell size as
            // onMeasure.
            int left = getPaddingLeft() + (i % columns()) * (size + gap);
            int top = getPaddingTop() + (i / columns()) * (size + gap);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
