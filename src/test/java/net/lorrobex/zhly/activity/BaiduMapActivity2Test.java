/*
 * Tests the parking map screen: a fixed GPS position is given to the shadowed location manager,
 * the spots are parsed from the server's park list and passed in the intent, and markers are read
 * back as map children tagged with Marker objects. Choosing a distance from the popup menu filters
 * the markers, and tapping a marker shows a button with its title. The three static helpers are
 * also used by BikeActivityTest.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.ParkingBean;
import net.lorrobex.zhly.config.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivity2Test {
    /** The fix the tests give the host; the server's spots lie 180, 430, 760, 1240 and 2300 m off. */
    static void setFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.154794);
        fix.setLongitude(113.64734);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Setting the last known GPS fix makes this position what the shadowed location manager
        // reports to the screen.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the distance menu under tvFujing and picks its item. */
    static void pickDistance(android.app.Activity screen, int index) {
        screen.findViewById(R.id.tvFujing).performClick();
        // The menu is found in the latest popup window the application has shown, after the tap
        // opened it.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // The index is passed as both position and id; no item view is needed.
        menu.performItemClick(null, index, index);
        // Idling runs the work the choice posts, such as redrawing the markers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the map's markers. */
    static List<String> markers(android.app.Activity screen) {
        List<String> titles = new ArrayList<String>();
        android.view.ViewGroup map = (android.view.ViewGroup) screen.findViewById(R.id.bmapView);
        for (int i = 0; i < map.getChildCount(); i++) {
            // Only children whose tag is a Marker are counted; other map children are skipped.
            if (map.getChildAt(i).getTag() instanceof Marker) {
                titles.add(((Marker) map.getChildAt(i).getTag()).getTitle());
            }
        }
        return titles;
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void markersAroundTheFixFilteredByDistanceAndNamedOnTap() {
        setFix();
        ArrayList<ParkingBean> spots = JSON.parseObject(ServerSetting.getAllPark(), new TypeReference<ArrayList<ParkingBean>>() {
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity2.class).putExtra("list", spots);
        BaiduMapActivity2 map = Robolectric.buildActivity(BaiduMapActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // every spot, and the position's own marker with its blank title
        assertEquals("[人民路口, 文化广场, 市图书馆, 体育中心, 滨江公园, ]", markers(map).toString());
        pickDistance(map, 0);
        // Index 0 keeps the spots at 180 and 430 m and drops the one at 760 m.
        assertEquals("[人民路口, 文化广场, ]", markers(map).toString());
        pickDistance(map, 2);
        // Index 2 keeps the spots up to 1240 m and drops the one at 2300 m.
        assertEquals("[人民路口, 文化广场, 市图书馆, 体育中心, ]", markers(map).toString());

        android.view.ViewGroup view = (android.view.ViewGroup) map.findViewById(R.id.bmapView);
        // Child 3 is the fourth marker, 体育中心, given the order asserted just above.
        View spot = view.getChildAt(3);
        spot.performClick();
        // The info button is taken as the last child added to the map after the tap.
        Button info = (Button) view.getChildAt(view.getChildCount() - 1);
        assertEquals("体育中心", info.getText().toString());
    }
}
