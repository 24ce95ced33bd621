/*
 * Holds one ImageView made in the constructor and cropped to fill; image sets its drawable and
 * returns this for chaining, and getView gives that same view each time.
 */
package net.lorrobex.zhly.widget.imageslider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * One slide: an image filling the pager.
 */
public class TextSliderView {
    private final ImageView view;

    public TextSliderView(Context context) {
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public TextSliderView image(int res) {
        view.setImageResource(res);
        return this;
    }

    public View getView() {
        return view;
    }
}
