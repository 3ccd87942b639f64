/*
 * Holds shared static helpers for the layout builders. One helper builds a left-to-right linear
 * gradient from an array of colours. The other builds a horizontal row of GIF-capable image views
 * from an "edit-img" params map and appends it to the given group. The row splits the screen width
 * evenly among its items and sets each image's height from its aspect ratio. The size comes from
 * ImageUtils.getImageWhFromUrl when that returns dimensions, and otherwise is measured from a
 * first Glide load. Items may arrive as a JSON array or as a keyed object, and both go through the
 * same steps, each image opening its item's link when tapped.
 */
package com.by.yuquan.app.component.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ImageUtils;
import com.by.yuquan.base.ScreenTools;
import com.felipecsl.gifimageview.library.GifImageView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Leaves the view-building entry point to subclasses such as AutoCreateView; the helpers here need
 * no instance state.
 */
public abstract class BaseCreateViewImp implements BaseCrateVeiw

{
    /**
     * Colours are spread evenly from left to right; for example, {red, blue} fades from red at the
     * left edge to blue at the right.
     */
    public static GradientDrawable CreateGradientDrawable(int colors[])
    {
        GradientDrawable layout_bg = new GradientDrawable();
        layout_bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        layout_bg.setColors(colors);
        layout_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return layout_bg;
    }

    public static void createImageView(Context context, ViewGroup group, LinkedTreeMap data)
    {
        // A LinearLayout's default orientation is horizontal, so the images sit side by side in
        // one row.
        LinearLayout linearlayout = new LinearLayout(context);
        LayoutParams layoutparams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // layoutparams1 is also reused below as the params for images whose size could not be read
        // from the url.
        layoutparams1.weight = 1;
        layoutparams1.gravity = Gravity.CENTER;
        linearlayout.setLayoutParams(layoutparams1);
        linearlayout.setGravity(Gravity.CENTER);
        linearlayout.setBackgroundColor(ColorUtil.formtColor(String.valueOf((data.get("bgColor")))));
        linearlayout.setTag(UUID.randomUUID());

        // items is an ArrayList when the JSON held an array and a LinkedTreeMap when it held an
        // object. Any other value, including null, produces an empty row that shows only the
        // background colour.
        if (data.get("items") instanceof ArrayList)
        {
            ArrayList list = (ArrayList) data.get("items");
            for (int i = 0; i < list.size(); i++)
            {
                final LinkedTreeMap itemData = (LinkedTreeMap) list.get(i);
                String img_url = String.valueOf(itemData.get("img"));

                // Gives the width and height read from the url, or null; a null result sends the
                // image down the measure-then-load path further below.
                int[] w_h = ImageUtils.getImageWhFromUrl(img_url);
                int img_w = 0;
                int img_h = 0;
                GifImageView image = new GifImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (w_h != null)
                {
                    if (list.size() != 0)
                    {
                        img_w = ScreenTools.instance(context).getScreenWidth() / list.size();
                        // Each image gets an equal share of the screen width, and its height is
                        // scaled by the aspect ratio using integer math from left to right. For
                        // example, a 1080 screen, 2 items and a 750x300 image give a width of 540
                        // and a height of 540*300/750 = 216. A zero width in w_h would throw
                        // ArithmeticException.
                        img_h = (ScreenTools.instance(context).getScreenWidth() / list.size() * w_h[1] / w_h[0]);
                        LayoutParams layoutparams_img = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, img_h);
                        // Every image has width MATCH_PARENT and the same weight 1, so the row
                        // divides its width evenly, matching the override size used in the load
                        // below.
                        layoutparams_img.weight = 1;
                        layoutparams_img.gravity = Gravity.CENTER;
                        image.setLayoutParams(layoutparams_img);
                    }
                    else
                    {
                        image.setLayoutParams(layoutparams1);
                    }
                }
                else
                {
                    image.setLayoutParams(layoutparams1);
                }
                image.startAnimation();
                image.setTag(UUID.randomUUID());
                // The id is the low 32 bits of the current time in milliseconds, plus a random
                // offset from 0 to 999.
                int view_id = (int) (new Date().getTime()) + new Random().nextInt(1000);
                image.setId(view_id);
                if (w_h != null)
                {
                    // Requests the image at exactly the computed size, showing the default image
                    // as placeholder and fallback and the failure image on error.
                    Glide.with(context).load(img_url).placeholder(ImageUtils.getDefault_img(context, R.mipmap.default_img)).fallback(ImageUtils.getDefault_img(context, R.mipmap.default_img)).error(ImageUtils.getFailure_img(context, R.mipmap.default_img))
                            .override(img_w, img_h).into(image);
                }
                else
                {
                    // size unknown from the url: load once to measure, then load at the scaled size
                    image.setBackground(ImageUtils.getDefault_img(context, R.mipmap.default_img));
                    // This first load only measures the image: its drawable is never displayed.
                    // After the view is resized, a second load at the scaled size fills it, while
                    // the default image set as background shows in the meantime.
                    Glide.with(context).load(img_url).into(new SimpleTarget<Drawable>()
                    {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
                        {
                            int img_w = resource.getIntrinsicWidth();
                            int img_h = resource.getIntrinsicHeight();
                            // Uses the item count captured from the enclosing scope, so the width
                            // is again the screen width divided by the number of items.
                            int w = ScreenTools.instance(context).getScreenWidth() / list.size();
                            int h = ScreenTools.instance(context).getScreenWidth() / list.size() * img_h / img_w;
                            LayoutParams layoutparams_img = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
                            layoutparams_img.weight = 1;
                            layoutparams_img.gravity = Gravity.CENTER;
                            image.setLayoutParams(layoutparams_img);
                            Glide.with(context).load(img_url).placeholder(ImageUtils.getDefault_img(context, R.mipmap.default_img)).fallback(ImageUtils.getDefault_img(context, R.mipmap.default_img)).error(ImageUtils.getFailure_img(context, R.mipmap.default_img))
                                    .override(w, h).into(image);
                        }
                    });

                }
                linearlayout.addView(image);
                image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {/* *
                     ****************redirectButton***************/
                        LinkedTreeMap link = (LinkedTreeMap) itemData.get("link");
                        // link is read from itemData at tap time, and items without a link map
                        // ignore taps. Quotes are stripped from url, type and label before the
                        // Linked object is built.
                        if (link != null)
                        {
                            String url = String.valueOf(link.get("url")).replace("\"", "");
                            String type = String.valueOf(link.get("type")).replace("\"", "");
                            String label = String.valueOf(link.get("label")).replace("\"", "");
                            Linked linked = new Linked();
                            linked.setUrl(url);
                            linked.setType(type);
                            linked.setLabel(label);
                            ActivityManager.getInstance().startActivity(context, linked);
                        }
                    }
                });
            }

        }
        else if (data.get("items") instanceof LinkedTreeMap)
        {

            LinkedTreeMap list = (LinkedTreeMap) data.get("items");

            // LinkedTreeMap keeps insertion order, so the images appear in the order their keys
            // had in the JSON object.
            for (Object name : list.keySet())
            {
                final LinkedTreeMap itemData = (LinkedTreeMap) list.get(name);
                GifImageView image = new GifImageView(context);

                image.setTag(UUID.randomUUID());
                int view_id = (int) (new Date().getTime()) + new Random().nextInt(1000);
                image.setId(view_id);
                String img_url = String.valueOf(itemData.get("img"));

                int img_w = 0;
                int img_h = 0;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                int[] w_h = ImageUtils.getImageWhFromUrl(img_url);
                if (w_h != null)
                {
                    if (list.size() != 0)
                    {
                        img_w = ScreenTools.instance(context).getScreenWidth() / list.size();
                        img_h = (ScreenTools.instance(context).getScreenWidth() / list.size() * w_h[1] / w_h[0]);
                        LayoutParams layoutparams_img = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, img_h);
                        layoutparams_img.weight = 1;
                        layoutparams_img.gravity = Gravity.CENTER;
                        image.setLayoutParams(layoutparams_img);
                    }
                    else
                    {
                        image.setLayoutParams(layoutparams1);
                    }
                }
                else
                {
                    image.setLayoutParams(layoutparams1);
                }
                image.startAnimation();

                RequestOptions requestOptions = new RequestOptions();
                // Sets a 10000 ms timeout and applies it as default options on the Glide
                // RequestManager for this context before the load starts.
                requestOptions.timeout(10000);

                if (w_h != null)
                {
                    // The known-size load here also sets DiskCacheStrategy.ALL, which the array
                    // branch does not, so both the source and the resized image are cached on
                    // disk.
                    Glide.with(context).applyDefaultRequestOptions(requestOptions)
                            .load(String.valueOf(itemData.get("img"))).override(img_w, img_h)
                            .placeholder(ImageUtils.getDefault_img(context, R.mipmap.default_img))
                            .fallback(ImageUtils.getDefault_img(context, R.mipmap.default_img))
                            .error(ImageUtils.getFailure_img(context, R.mipmap.default_img))
                            .override(img_w, img_h).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                }
                else
                {
                    // size unknown from the url: load once to measure, then load at the scaled size
                    image.setBackground(ImageUtils.getDefault_img(context, R.mipmap.default_img));
                    Glide.with(context).load(img_url).into(new SimpleTarget<Drawable>()
                    {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
                        {
                            int img_w = resource.getIntrinsicWidth();
                            int img_h = resource.getIntrinsicHeight();
                            // img_wh1 is one share of the screen width; for example, a 1080
                            // screen, 3 keys and a 600x400 drawable give a width of 360 and a
                            // height of 360*400/600 = 240.
                            int img_wh1 = ScreenTools.instance(context).getScreenWidth() / list.size();
                            int img_hh1 = (img_wh1 * img_h / img_w);
                            LayoutParams layoutparams_img = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, img_hh1);
                            layoutparams_img.weight = 1;
                            layoutparams_img.gravity = Gravity.CENTER;
                            image.setLayoutParams(layoutparams_img);
                            Glide.with(context).load(img_url).placeholder(ImageUtils.getDefault_img(context, R.mipmap.default_img)).fallback(ImageUtils.getDefault_img(context, R.mipmap.default_img)).error(ImageUtils.getFailure_img(context, R.mipmap.default_img))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(img_wh1, img_hh1)
                                    .into(image);
                        }
                    });
                }
                linearlayout.addView(image);
                image.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {/* *
                     ****************redirectButton***************/
                        LinkedTreeMap link = (LinkedTreeMap) itemData.get("link");
                        if (link != null)
                        {
                            String url = String.valueOf(link.get("url")).replace("\"", "");
                            String type = String.valueOf(link.get("type")).replace("\"", "");
                            String label = String.valueOf(link.get("label")).replace("\"", "");
                            Linked linked = new Linked();
                            linked.setUrl(url);
                            linked.setType(type);
                            linked.setLabel(label);
                            ActivityManager.getInstance().startActivity(context, linked);
                        }

                    }
                });
            }

        }

        // The row is appended to the group even when it holds no images.
        group.addView(linearlayout);

    }

}
