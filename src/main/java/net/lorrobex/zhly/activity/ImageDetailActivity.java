/*
 * Pages through the image URLs of the article passed in the intent. The pager's adapter creates a
 * view for each page and has it load that page's URL. A page-change listener keeps the counter
 * line under the pager in step with the page shown. onCreate reads images and newModle once, and
 * both the adapter and showPosition use them after that.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erhu.android.component.strongimageview.StrongImageView;

import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.NewModle;

/**
 * An article's images, one a page, under the screen title given as "title"; the article comes as
 * "newModle". The line below the images tells which one shows, e.g. "2/3 title".
 */
public class ImageDetailActivity extends Activity {
    private List<String> images;
    private NewModle newModle;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newModle = (NewModle) getIntent().getSerializableExtra("newModle");
        // This list gives both the number of pages and their URLs. An empty list gives no pages,
        // yet showPosition(0) still writes "1/0" before the title.
        images = newModle.getImagesModle().getImgList();
        tv = (TextView) findViewById(R.id.tv);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so a page
                // matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new view, and nothing reuses it; destroyItem takes it out of
                // the container once the pager drops that page.
                StrongImageView iv = new StrongImageView(ImageDetailActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.loadImage(images.get(position));
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the counter is set here for
        // position 0.
        showPosition(0);
    }

    /**
     * The pager's position counts from zero and the number shown counts from one, so position 0 of
     * 3 reads "1/3".
     */
    private void showPosition(int position) {
        tv.setText((position + 1) + "/" + images.size() + " " + newModle.getTitle());
    }
}
