/*
 * Builds an article with a title and three copies of one bundled image, opens ImageDetailActivity
 * with it and checks the title bar, the back button, the page count and that the caption follows
 * the current page. No server is involved.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.ImagesModle;
import net.lorrobex.zhly.bean.NewModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    @Test
    public void showsTheArticlesImagesOneAPage() {
        String pic = "drawable://" + R.drawable.pic;
        NewModle m = new NewModle();
        m.setTitle("春季招聘会");
        ImagesModle images = new ImagesModle();
        // Three identical entries are enough, since the test counts pages rather than pictures.
        images.setImgList(Arrays.asList(pic, pic, pic));
        m.setImagesModle(images);
        ImageDetailActivity a = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                        .putExtra("newModle", m).putExtra("title", "信息资讯详情")).setup().get();
        assertEquals("信息资讯详情", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("返回", ((TextView) ((ViewGroup) a.findViewById(R.id.back)).getChildAt(0)).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The caption reads "position/count title" with a 1-based position, so page 0 of 3 gives
        // "1/3 春季招聘会".
        assertEquals("1/3 春季招聘会", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        // Item 2 is the last page, and its caption must read "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3 春季招聘会", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        a.findViewById(R.id.back).performClick();
        assertEquals(true, a.isFinishing());
    }
}
