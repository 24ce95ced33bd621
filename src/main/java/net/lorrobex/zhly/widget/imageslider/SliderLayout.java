/*
 * The pager sets its own adapter in the constructor, backed by the list of slides, and addSlider
 * appends and notifies it. Each page is the slide's view, added to the pager when instantiated and
 * removed when destroyed, so that same view also serves as the page's key object.
 */
package net.lorrobex.zhly.widget.imageslider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.lorrobex.zhly.widget.imageslider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides in a pager, in the order they are added.
 */
public class SliderLayout extends ViewPager {
    private final List<TextSliderView> sliders = new ArrayList<TextSliderView>();

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = sliders.get(position).getView();
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A view can have only one parent, so removing it here lets the page be added
                // again when it is instantiated later.
                container.removeView((View) object);
            }
        });
    }

    public void addSlider(TextSliderView slider) {
        sliders.add(slider);
        // The default getItemPosition keeps existing pages as they are, so this only makes the new
        // count and page appear.
        getAdapter().notifyDataSetChanged();
    }
}
