/*
 * Robolectric tests of the PullAndLoadListView lists in MinShengTonActivity's pager against
 * TestServer. They count data rows through the list's wrapped adapter and load more by selecting a
 * row near the end. They refresh by calling onRefresh directly and check that a refresh replaces
 * the rows and that a failed one still hides the spinner.
 */
package net.lorrobex.zhly.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.activity.MinShengTonActivity;
import net.lorrobex.zhly.bean.TousuModle;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TousuFragmentTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    static int rows(PullAndLoadListView list) {
        // The list's header and footer views make it wrap its adapter in a HeaderViewListAdapter,
        // so the wrapped count is data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Refreshes the list; whether its spinner then stops. */
    static boolean refreshed(final PullAndLoadListView list) throws InterruptedException {
        list.onRefresh();
        // The refresh has ended once the progress view in the list's header is GONE.
        return TestServer.await(() -> list.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
    }

    @Test
    public void refreshAfterMorePagesReplacesTheRowsWithPageOne() throws Exception {
        MinShengTonActivity screen = Robolectric.buildActivity(MinShengTonActivity.class).setup().get();
        final PullAndLoadListView list = (PullAndLoadListView) screen.findViewById(R.id.pullAndLoadListView);
        assertTrue(TestServer.await(() -> rows(list) == 10));
        // Position 0 is the list's header, so position 1 is the first data row.
        TousuModle first = (TousuModle) list.getItemAtPosition(1);
        // Selecting the second-to-last position, just above the footer, triggers the next page;
        // idling lets the scroll callbacks run.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestServer.await(() -> rows(list) > 10));

        list.setSelection(0);
        list.onRefresh();
        // Rows fall back to 10 and the first title matches, showing that refresh replaced the
        // extra pages with page 1 instead of appending.
        assertTrue(TestServer.await(() -> rows(list) == 10));
        assertEquals(first.getTitle(), ((TousuModle) list.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void rawAnswersRefreshInPlaceAndFailedRefreshesEnd() throws Exception {
        MinShengTonActivity screen = Robolectric.buildActivity(MinShengTonActivity.class).setup().get();
        final PullAndLoadListView list = (PullAndLoadListView) screen.findViewById(R.id.pullAndLoadListView);
        assertTrue(TestServer.await(() -> rows(list) == 10));
        ((ViewPager) screen.findViewById(R.id.vPager)).setCurrentItem(2);
        // This page's fragment view is itself the list.
        final PullAndLoadListView raw = (PullAndLoadListView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":2").getView();
        assertTrue(TestServer.await(() -> rows(raw) == 1));
        assertTrue(refreshed(raw));
        // A refresh of one row leaves one row, not two.
        assertEquals(1, rows(raw));

        // While "tousu" answers fail, both lists' refreshes must still hide their spinners.
        TestServer.failing("tousu", () -> {
            assertTrue(refreshed(raw));
            assertTrue(refreshed(list));
        });
    }
}
