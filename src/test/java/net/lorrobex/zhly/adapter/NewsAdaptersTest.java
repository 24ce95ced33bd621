package net.lorrobex.zhly.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.ImagesModle;
import net.lorrobex.zhly.bean.NewModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news adapters that no screen uses yet render their rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static NewModle article(String title, String imgsrc, String... images) {
        NewModle m = new NewModle();
        m.setTitle(title);
        m.setDigest(title + " digest");
        m.setPtime("2024-05-01");
        m.setShare_count("1");
        m.setClick("2");
        m.setComment_count("3");
        m.setImgsrc(imgsrc);
        if (images.length > 0) {
            ImagesModle im = new ImagesModle();
            im.setImgList(Arrays.asList(images));
            m.setImagesModle(im);
        }
        return m;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void newAdapterRendersTextAndPictureRowsAndSkipsAHeldBatch() {
        String pic = "drawable://" + R.drawable.pic;
        NewAdapter adapter = new NewAdapter(context);
        List<NewModle> batch = Arrays.asList(article("A", pic), article("B", "", pic, pic, pic));
        adapter.appendList(batch);
        adapter.appendList(batch);
        assertEquals(2, adapter.getCount());
        View a = adapter.getView(0, null, null);
        assertEquals("A", text(a, R.id.tvTitle));
        assertEquals("A digest", text(a, R.id.item_time));
        assertEquals(View.VISIBLE, shown(a, R.id.left_image));
        assertEquals(View.GONE, shown(a, R.id.layout_image));
        // the reused row switches to the three pictures
        View b = adapter.getView(1, a, null);
        assertSame(a, b);
        assertEquals("B", text(b, R.id.item_abstract));
        assertEquals(View.VISIBLE, shown(b, R.id.layout_image));
        assertEquals(View.GONE, shown(b, R.id.article_top_layout));
    }

    @Test
    public void newAdapter3ShowsCountsAndHidesCommentsForType2() {
        NewAdapter3 adapter = new NewAdapter3(context, "2");
        adapter.appendList(Arrays.asList(article("A", null)), false);
        adapter.appendList(Arrays.asList(article("C", null)), true);
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("C", text(row, R.id.tvTitle));
        assertEquals("2024-05-01", text(row, R.id.item_time));
        assertEquals("1", text(row, R.id.tvShare));
        assertEquals("2", text(row, R.id.tvView));
        assertEquals("3", text(row, R.id.tvCommet));
        assertEquals(View.GONE, shown(row, R.id.left_image));
        assertEquals(View.GONE, shown(row, R.id.lytComment));
    }

    @Test
    public void recycleAdapterBindsRowsReportsTapsAndRefreshKeepsOnlyTheNewRows() {
        RecycleAdapter adapter = new RecycleAdapter("1");
        final NewModle[] tapped = new NewModle[1];
        adapter.setOnItemClickListener(new RecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, NewModle model) {
                tapped[0] = model;
            }
        });
        NewModle a = article("A", ""), b = article("B", ""), c = article("C", "");
        adapter.addItems(Arrays.asList(a, b), false);
        adapter.addItems(Arrays.asList(c), true);
        assertEquals(Arrays.asList(c), adapter.getLists());
        RecycleAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("C", text(holder.itemView, R.id.tvTitle));
        assertEquals(View.VISIBLE, shown(holder.itemView, R.id.lytComment));
        assertEquals(View.GONE, shown(holder.itemView, R.id.left_image));
        holder.itemView.performClick();
        assertSame(c, tapped[0]);
    }
}
