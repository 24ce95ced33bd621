/*
 * Shows one parking spot from the intent on a map. onCreate initializes the map SDK before it
 * inflates the layout that holds the MapView. It then places a marker with the spot's name at its
 * position and centres the map there at zoom 18. The lifecycle methods pass pause, resume and
 * destroy on to the MapView, and onDestroy also releases the marker's bitmap.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.ParkingBean;

/**
 * One parking spot, the "parkingBean" extra, as a marker in the middle of the map.
 */
public class BaiduMapActivity extends Activity {
    private MapView mMapView;
    private BitmapDescriptor bd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because the layout inflates the MapView, which
        // needs the SDK initialized.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu_map);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is required: if it is missing, pb is null and the next line throws.
        ParkingBean pb = (ParkingBean) getIntent().getSerializableExtra("parkingBean");
        ((TextView) findViewById(R.id.title)).setText(pb.getPARK_NAME());
        mMapView = (MapView) findViewById(R.id.bmapView);
        BaiduMap map = mMapView.getMap();
        bd = BitmapDescriptorFactory.fromResource(R.drawable.biker_icon);
        // LatLng takes latitude first, so PARK_Y is the latitude and PARK_X the longitude. Both
        // are strings parsed with Double.valueOf, which throws NumberFormatException on text that
        // is not a number.
        LatLng ll = new LatLng(Double.valueOf(pb.getPARK_Y()), Double.valueOf(pb.getPARK_X()));
        // The same BitmapDescriptor is kept in a field so onDestroy can recycle it.
        Marker m = (Marker) map.addOverlay(new MarkerOptions().position(ll).icon(bd));
        m.setTitle(pb.getPARK_NAME());
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18).build()));
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        // The descriptor is recycled last, after the MapView that draws the marker has been
        // destroyed.
        bd.recycle();
    }
}
