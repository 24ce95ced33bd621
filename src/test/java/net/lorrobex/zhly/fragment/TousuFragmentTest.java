package net.lorrobex.zhly.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void refreshAfterMorePagesReplacesTheRowsWithPageOne() throws Exception {
        MinShengTonActivity screen = Robolectric.buildActivity(MinShengTonActivity.class).setup().get();
        final PullAndLoadListView list = (PullAndLoadListView) screen.findViewById(R.id.pullAndLoadListView);
        assertTrue(TestServer.await(() -> rows(list) == 10));
        TousuModle first = (TousuModle) list.getItemAtPosition(1);
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestServer.await(() -> rows(list) > 10));

        list.setSelection(0);
        list.onRefresh();
        assertTrue(TestServer.await(() -> rows(list) == 10));
        assertEquals(first.getTitle(), ((TousuModle) list.getItemAtPosition(1)).getTitle());
    }
}
