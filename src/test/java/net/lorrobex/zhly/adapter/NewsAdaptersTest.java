/*
 * Renders rows from NewAdapter, NewAdapter3 and RecycleAdapter using articles built by article,
 * and reads them back by view id. The tests pin how each adapter takes new batches (NewAdapter
 * ignores a batch it already holds, NewAdapter3 replaces its list when asked to clear,
 * RecycleAdapter on refresh keeps only the new rows) and which layouts a row shows for one
 * picture, three pictures or none.
 */
package net.lorrobex.zhly.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
    private static NewModle article(String title, String imgsrc, String... images) {
        // Every article gets share count "1" and a digest built from its title; an image list is
        // set only when extra images are passed, otherwise ImagesModle stays unset.
        NewModle m = new NewModle();
        m.setTitle(title);
        m.setDigest(title + " digest");
        m.setShare_count("1");
        m.setImgsrc(imgsrc);
        if (images.length > 0) {
            m.setImagesModle(new ImagesModle());
            m.getImagesModle().setImgList(Arrays.asList(images));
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
        NewAdapter adapter = new NewAdapter(RuntimeEnvironment.getApplication());
        List<NewModle> batch = Arrays.asList(article("A", pic), article("B", "", pic, pic, pic));
        adapter.appendList(batch);
        // Appending the same list again must add no rows: the count stays 2.
        adapter.appendList(batch);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("A digest", text(row, R.id.item_time));
        assertEquals(View.VISIBLE, shown(row, R.id.left_image));
        // the reused row switches to the three pictures
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("B", text(row, R.id.item_abstract));
        assertEquals(View.GONE, shown(row, R.id.article_top_layout));
    }

    @Test
    public void newAdapter3ClearsOnRequestAndHidesCommentsForType2() {
        // Type "2" hides the comment area.
        NewAdapter3 adapter = new NewAdapter3(RuntimeEnvironment.getApplication(), "2");
        adapter.appendList(Arrays.asList(article("A", null)), false);
        // true clears the earlier A before C is added.
        adapter.appendList(Arrays.asList(article("C", null)), true);
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("C", text(row, R.id.tvTitle));
        assertEquals("1", text(row, R.id.tvShare));
        // A null imgsrc hides the picture.
        assertEquals(View.GONE, shown(row, R.id.left_image));
        assertEquals(View.GONE, shown(row, R.id.lytComment));
    }

    @Test
    public void recycleAdapterBindsRowsReportsTapsAndRefreshKeepsOnlyTheNewRows() {
        RecycleAdapter adapter = new RecycleAdapter("1");
        final NewModle[] tapped = new NewModle[1];
        adapter.setOnItemClickListener((view, model) -> tapped[0] = model);
        NewModle b = article("B", "");
        NewModle c = article("C", "");
        adapter.addItems(Arrays.asList(article("A", ""), b), false);
        // With refresh true the list becomes exactly the new batch, even though b was already
        // there: no duplicate of b, and A is gone.
        adapter.addItems(Arrays.asList(b, c), true);
        assertEquals(Arrays.asList(b, c), adapter.getLists());
        // The parent is a bare FrameLayout and view type 0; binding position 1 shows C.
        RecycleAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("C", text(holder.itemView, R.id.tvTitle));
        // Type "1" shows the comment area, unlike NewAdapter3 with "2".
        assertEquals(View.VISIBLE, shown(holder.itemView, R.id.lytComment));
        // The click passes the bound model to the listener, which stores it in the one-element
        // array since the lambda cannot assign a local directly.
        holder.itemView.performClick();
        assertSame(c, tapped[0]);
    }
}
