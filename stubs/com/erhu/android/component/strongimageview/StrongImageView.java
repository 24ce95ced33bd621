/*
 * Stand-in for StrongImageView (an image view library that can't be had here): an ImageView
 * whose loadImage hands the address on to the image loader (universal-image-loader).
 */
package com.erhu.android.component.strongimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class StrongImageView extends ImageView {
    public StrongImageView(Context context) {
        super(context);
    }

    public StrongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at this address once the loader has it. */
    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
