/*
 * Tests the cycling screen opened from the life-service grid: with the shared fix set, its
 * pull-to-refresh list loads all five spots, a distance choice narrows it, a row opens a
 * single-spot map and the map button opens the multi-spot map with the same filtered spots. A
 * pull-down then lists every spot again, and after both screens are destroyed nothing may remain
 * scheduled on the main looper. It reuses the map test's helpers and LifeServiceActivity2Test's
 * controllerFromGrid and pullDown.
 */
package net.lorrobex.zhly.activity;

import static net.lorrobex.zhly.activity.BaiduMapActivity2Test.markers;
import static net.lorrobex.zhly.activity.BaiduMapActivity2Test.pickDistance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.ParkingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BikeActivityTest {
    /** The names of the spots listed. */
    private static String names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Header and footer positions are skipped, so only data rows are read as ParkingBean
        // items.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((ParkingBean) list.getItemAtPosition(i)).getPARK_NAME());
        }
        return names.toString();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void spotsNearTheFixListedAndShownOnTheMaps() throws Exception {
        BaiduMapActivity2Test.setFix();
        ActivityController<BikeActivity> screen = LifeServiceActivity2Test.controllerFromGrid("绿色骑行", BikeActivity.class);
        BikeActivity bike = screen.get();
        final ListView list = (ListView) bike.findViewById(R.id.pullAndLoadListView);
        // the first fix loads every spot
        assertTrue(TestServer.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5));
        // Index 1 keeps the three spots up to 760 m.
        pickDistance(bike, 1);
        assertTrue(TestServer.await(() -> names(list).equals("[人民路口, 文化广场, 市图书馆]")));

        // Position header count + 1 is the second data row, 文化广场.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent one = shadowOf(bike).getNextStartedActivity();
        BaiduMapActivity spot = Robolectric.buildActivity(BaiduMapActivity.class, one).setup().get();
        assertEquals("[文化广场]", markers(spot).toString());

        bike.findViewById(R.id.tvDitu).performClick();
        Intent all = shadowOf(bike).getNextStartedActivity();
        ActivityController<BaiduMapActivity2> mapScreen = Robolectric.buildActivity(BaiduMapActivity2.class, all).setup();
        BaiduMapActivity2 map = mapScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing blank title is the marker for the position itself.
        assertEquals("[人民路口, 文化广场, 市图书馆, ]", markers(map).toString());

        // a pull down lists every spot again
        LifeServiceActivity2Test.pullDown(list);
        assertTrue(TestServer.await(() -> names(list).equals("[人民路口, 文化广场, 市图书馆, 体育中心, 滨江公园]")));

        // leaving both screens ends their location reports
        mapScreen.pause().stop().destroy();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A next task time of zero means the looper has nothing pending, so no repeating location
        // work survived the two simulated seconds.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
