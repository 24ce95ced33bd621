/*
 * Follows the guide tab of the main screen into a category's article list through paging, opening
 * an article and refreshing. guideGrid builds a new main screen, taps the center tab and returns
 * the RecyclerView of the third pager fragment; count gives zero until an adapter is set. The test
 * waits for the three categories and their cached response, opens the first category, waits for
 * ten rows, scrolls to load page two, and then fires the SwipeRefreshLayout listener directly to
 * check a refresh, a refresh holding known rows, and a failed refresh.
 */
package net.lorrobex.zhly.activity;

import static net.lorrobex.zhly.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.adapter.RecycleBanshiItemAdapter;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.config.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanshiItemActivityTest {
    private static RecyclerView guideGrid() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.center).performClick();
        // The 100 ms of simulated time let the page switch and the fragment's view creation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // "android:switcher:" plus the pager id and position is the tag FragmentPagerAdapter gives
        // its fragments; position 2 is the third page.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":2")
                .getView().findViewById(R.id.recycler_view_linear_rv);
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void guideGridOpensACategoryThatLoadsMoreRowsAndRefreshesToPageOne() throws Exception {
        TestServer.start();
        final RecyclerView grid = guideGrid();
        assertTrue(await(() -> count(grid) == 3));
        // The cache key is the category list URL for cid 3, page 1 and page size 10.
        assertNotNull(App.getInstance().getCacheObject(
                ServerSetting.URLS.get("category_art_list") + "?cid=3&nowpage=1&pagesize=10"));
        // the cached grid shows at once the next time
        assertEquals(3, count(guideGrid()));

        // The grid's context is the main activity that inflated it, whose started intents are read
        // next.
        MainActivity2 from = (MainActivity2) grid.getContext();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals("31", ((Lanmu) open.getSerializableExtra("lanmu")).getId());
        BanshiItemActivity a = Robolectric.buildActivity(BanshiItemActivity.class, open).setup().get();
        assertEquals("社保办理", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("返回", ((TextView) ((ViewGroup) a.findViewById(R.id.back)).getChildAt(0)).getText().toString());
        final RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(await(() -> count(rv) == 10));
        // a row loads its own article's picture
        RecycleBanshiItemAdapter adapter = (RecycleBanshiItemAdapter) rv.getAdapter();
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        // Binding row 0 again starts an image load for its view, so the URI being loaded can be
        // read.
        rv.getAdapter().bindViewHolder(row, 0);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.itemView.findViewById(R.id.left_image))
                .startsWith(adapter.getLists().get(0).getImgsrc() + "_"));

        // at the last row the next page (2 of 12 articles) follows the first 10
        rv.smoothScrollToPosition(9);
        // Three simulated seconds let the smooth scroll finish and the load of the next page
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Twelve rows are the first ten plus the two on page two.
        assertTrue(await(() -> count(rv) == 12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 10 is the first row of page two; scrolling to it makes its view holder exist for the
        // click.
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("社保关系转移", article.getStringExtra("title"));

        // a refresh shows page 1 alone again
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        final SwipeRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertTrue(await(() -> count(rv) == 10));
        // and a refresh with rows it already holds shows each of them once
        adapter.addItems(new ArrayList<>(adapter.getLists().subList(0, 2)), true);
        assertEquals(2, count(rv));
        // a refresh that fails ends the spinner
        TestServer.failing("top", () -> {
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            assertTrue(await(() -> !layout.isRefreshing()));
        });
    }
}
