/*
 * Stand-in for the GIF image view of an outside library that is not served here: a plain
 * ImageView; startAnimation starts the drawable when it animates (Glide's GIFs do).
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public void startAnimation() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
