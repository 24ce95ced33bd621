/*
 * Robolectric tests that drive MainActivity2's news pager against TestServer. Each test finds one
 * page's fragment view and waits with TestServer.await for its RecyclerView rows. It then scrolls,
 * refreshes or taps, letting queued work run by advancing the main looper. Rows are a header, the
 * articles and a footer, so n articles give n + 2 rows. Two tests shrink the server's shared
 * article list with cut and must restore it in finally, or later requests and tests would see the
 * shortened list.
 */
package net.lorrobex.zhly.fragment;

import static net.lorrobex.zhly.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.activity.ImageDetailActivity;
import net.lorrobex.zhly.activity.MainActivity2;
import net.lorrobex.zhly.activity.NewsDetailsActivity;
import net.lorrobex.zhly.bean.NewModle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private ActivityController<MainActivity2> controller;
    private MainActivity2 main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        main = controller.get();
    }

    /**
     * The tag is the one FragmentPagerAdapter gives the fragments it adds, so the page at that
     * position must already be created, or f is null and getView throws.
     */
    private View page(int position) {
        Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
        return f.getView();
    }

    private static int count(RecyclerView rv) {
        // A missing adapter counts as zero rows, so await can poll before the fragment has set
        // one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void scrollToBottom(RecyclerView rv) {
        rv.smoothScrollToPosition(count(rv) - 1);
        // Advances the main looper clock by 3 s so the smooth-scroll animation and the scroll
        // callbacks that ask for the next page all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Pulls the page down to refresh: the spinner shows and the refresh listener runs. */
    private static SwipeRefreshLayout refresh(View page) throws Exception {
        SwipeRefreshLayout srl = page.findViewById(R.id.recycler_view_linear_srl);
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private listener field is read by reflection and called directly, as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        return srl;
    }

    /** The server's articles, with those of channel cid cut to the first `keep` until restored. */
    private static List<Object> cut(String cid, int keep) {
        JSONArray articles = TestServer.server().data.getJSONArray("articles");
        List<Object> all = new ArrayList<Object>(articles);
        articles.clear();
        for (Object a : all) {
            // Articles of other channels pass on the first test without touching keep. Matching
            // ones pass while keep-- is still above zero. For example, cid "1" with keep 1 over
            // channels 1, 2, 1 keeps the first two and drops the last.
            if (!cid.equals(((JSONObject) a).getString("cid")) || keep-- > 0) {
                articles.add(a);
            }
        }
        // Returns the full list taken before the cut, which restore puts back.
        return all;
    }

    private static void restore(List<Object> all) {
        JSONArray articles = TestServer.server().data.getJSONArray("articles");
        articles.clear();
        articles.addAll(all);
    }

    private Intent tap(RecyclerView rv, int position) {
        // Scrolling first lays the row out; findViewHolderForAdapterPosition gives null for a row
        // that is not laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes, and removes from the shadow's queue, the intent the click started, so each tap
        // sees only its own intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newsChannelShowsBannerPagesToTheEndRefreshesAndOpensArticles() throws Exception {
        View page = page(0);
        final RecyclerView rv = page.findViewById(R.id.recycler_view_linear_rv);
        // head, page 1 (10 of 13 articles), foot
        assertTrue(await(() -> count(rv) == 12));
        final ViewPager vp = page.findViewById(R.id.vp);
        assertEquals(4, vp.getAdapter().getCount());
        assertTrue(await(() -> vp.getCurrentItem() == 1));
        assertEquals("老城区道路改造进入收尾阶段", text(page, R.id.tv_title));

        // Position 1 is the first article, since position 0 is the header.
        Intent article = tap(rv, 1);
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("信息资讯详情", article.getStringExtra("title"));
        assertEquals("1", ((NewModle) article.getSerializableExtra("newModle")).getDocid());
        // the third article has three images
        assertEquals(ImageDetailActivity.class.getName(), tap(rv, 3).getComponent().getClassName());
        // and its row loads them in place of the placeholder
        View pictures = rv.findViewHolderForAdapterPosition(3).itemView;
        for (int id : new int[] {R.id.item_image_0, R.id.item_image_1, R.id.item_image_2}) {
            ImageView image = pictures.findViewById(id);
            // The image counts as loaded once its drawable no longer comes from the placeholder
            // resource.
            assertTrue(await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.pic));
        }

        scrollToBottom(rv);
        // 15 rows mean page 2 appended the remaining 3 articles: 13 plus header and footer.
        assertTrue(await(() -> count(rv) == 15));
        scrollToBottom(rv);
        // A second scroll at the end finds no more pages and shows the end tip.
        assertTrue(await(() -> "无更多数据".equals(text(page, R.id.tips))));

        refresh(page);
        // A refresh replaces the rows with page 1 rather than adding to them.
        assertTrue(await(() -> count(rv) == 12));
    }

    @Test
    public void failedOrEmptyAnswersLetTheNextRefreshAndPageLoad() throws Exception {
        View page = page(0);
        final RecyclerView rv = page.findViewById(R.id.recycler_view_linear_rv);
        assertTrue(await(() -> count(rv) == 12));
        // While TestServer.failing holds for "top", the refresh must still stop its spinner. A
        // page load from the bottom is also made to fail.
        TestServer.failing("top", () -> {
            final SwipeRefreshLayout failed = refresh(page);
            assertTrue(await(() -> !failed.isRefreshing()));
            scrollToBottom(rv);
            // Waits 500 ms of wall time so the failed page request ends inside the failing block.
            final long settled = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > settled);
        });
        // page 2 again, not page 3
        rv.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        scrollToBottom(rv);
        // 15 rows show the page after the failure was page 2, so a failed load left the page
        // number unchanged.
        assertTrue(await(() -> count(rv) == 15));
        // Keeping 0 of channel "1" makes the refresh get an empty answer; its spinner must still
        // stop.
        List<Object> all = cut("1", 0);
        try {
            final SwipeRefreshLayout empty = refresh(page);
            assertTrue(await(() -> !empty.isRefreshing()));
        } finally {
            restore(all);
        }
        final SwipeRefreshLayout loaded = refresh(page);
        assertTrue(await(() -> !loaded.isRefreshing() && count(rv) == 12));
    }

    @Test
    public void leavingWhileARefreshLoadsIsQuiet() throws Exception {
        View page = page(0);
        final RecyclerView rv = page.findViewById(R.id.recycler_view_linear_rv);
        assertTrue(await(() -> count(rv) == 12));
        final SwipeRefreshLayout srl = refresh(page);
        // Destroys the activity while the refresh request is in flight; the spinner must still end
        // without errors.
        controller.pause().stop().destroy();
        assertTrue(await(() -> !srl.isRefreshing()));
    }

    @Test
    public void shortChannelEndsAtOnceWithAShortBannerThatRefreshesAndOpensGovernmentDetails() throws Exception {
        // Clicking the political tab moves the pager to page 1.
        main.findViewById(R.id.political).performClick();
        View page = page(1);
        final RecyclerView rv = page.findViewById(R.id.recycler_view_linear_rv);
        // 5 rows are header, 3 articles and footer, and 3 articles give a 3-page banner with its
        // third dot hidden.
        assertTrue(await(() -> count(rv) == 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, ((ViewPager) page.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_dot2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.v_dot3).getVisibility());
        rv.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Fewer than a page of articles ends the list at once: the end tip shows and the progress
        // bar is gone.
        assertEquals("无更多数据", text(page, R.id.tips));
        assertEquals(View.GONE, page.findViewById(R.id.pbr).getVisibility());
        Intent article = tap(rv, 1);
        assertEquals("政务咨询详情", article.getStringExtra("title"));

        // a banner of one article grows again on refresh
        List<Object> all = cut("2", 1);
        try {
            refresh(page);
            // 3 rows are header, one article and footer.
            assertTrue(await(() -> count(rv) == 3));
        } finally {
            restore(all);
        }
        refresh(page);
        assertTrue(await(() -> count(rv) == 5));
        // After the restore, the banner is back to 3 pages.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.vp)).getAdapter().getCount());
    }
}
