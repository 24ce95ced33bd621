/*
 * Shows parking spots on a map around the device's first location fix. onCreate starts location
 * updates and reads the parking list passed in the intent. The first fix that arrives stores its
 * coordinates and draws every spot that has coordinates; later fixes are ignored. A drop-down menu
 * then redraws only the spots within 500, 1000 or 1500 meters of that point. Tapping a marker
 * opens an info window showing its title, and onDestroy stops location updates and releases the
 * map view and marker icons.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.ParkingBean;
import net.lorrobex.zhly.utl.StringUtils;
import net.lorrobex.zhly.view.PopMenu;

public class BaiduMapActivity2 extends Activity {
  public static final String TAG = "BaiduMapActivity2";
  /**
   * Parking entries from the intent extra "list"; read once in onCreate and scanned on every
   * redraw.
   */
  protected List<ParkingBean> list;
  private PopMenu popMenu;
  private BaiduMap mBaiduMap;
  private MapView mMapView;
  /**
   * Icon for the center marker at the located position.
   */
  BitmapDescriptor bd;
  /**
   * Icon for each parking-spot marker.
   */
  BitmapDescriptor bdA;
  private Marker mMarkerA;
  private Marker mMarkerB;
  private Marker mMarkerC;
  private Marker mMarkerD;
  private InfoWindow mInfoWindow;
  /**
   * Radius in meters last chosen from the menu; 0.0 until an item is picked.
   */
  private double distance;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Any exception from SDK initialization is swallowed, so setup continues either way.
      SDKInitializer.initialize(getApplicationContext());
    } catch (Exception e) {
    }
    bdA = BitmapDescriptorFactory.fromResource(R.drawable.biker_icon);
    bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    setContentView(R.layout.activity_baidu_map2);
    // 定位初始化
    mLocationClient = new LocationClient(getApplicationContext());
    mLocationClient.registerLocationListener(myListener);
    // 设置定位的相关配置
    InitLocation();
    mLocationClient.start();
    // Must be set before the first location fix, because that fix calls initOverlay, which
    // iterates this list.
    list = (List<ParkingBean>) getIntent().getSerializableExtra("list");
    // 获取地图控件引用
    mMapView = (MapView) findViewById(R.id.bmapView);
    mBaiduMap = mMapView.getMap();
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    popMenu = new PopMenu(this);
    popMenu.addItems(new String[]{"", "", ""});
    popMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
      @Override
      public void onItemClick(int index) {
        // Menu indices 0, 1 and 2 map to radii of 500, 1000 and 1500 meters; any other index
        // leaves the previous radius in place.
        switch (index) {
          case 0:
            distance = 500;
            break;
          case 1:
            distance = 1000;
            break;
          case 2:
            distance = 1500;
            break;
        }
        // Redraws with the new radius around the stored location; before the first fix that
        // location is still 0.0, 0.0.
        initOverlay(distance);
      }
    });
    findViewById(R.id.tvFujing).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popMenu.showAsDropDown(view);
      }
    });
    //点击
    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(Marker marker) {

        Button button = new Button(getApplicationContext());

        button.setBackgroundResource(R.drawable.location_tips);

        button.setText(marker.getTitle());
        LatLng ll = marker.getPosition();
        // Anchors a new button, titled with the marker's title, at the marker's position, with a
        // fixed vertical offset of -47.
        mInfoWindow = new InfoWindow(button, ll, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Returning true marks the click as handled.
        return true;
      }
    });
  }

  /**
   * Clears all overlays, then adds a marker for each parking spot with non-empty coordinates. When
   * distance is 0 every such spot gets one; otherwise only spots at most distance meters from the
   * stored position do. Finally adds the center marker and zooms to level 18 around it.
   */
  public void initOverlay(double distance) {
    // add marker overlay
    LatLng cenpt = new LatLng(latitude, longtitude);
    Log.v(TAG, longtitude + " " + latitude);
    clearOverlay(null);
    for (ParkingBean pb : list) {
      if (!StringUtils.isEmpty(pb.getPARK_Y()) && !StringUtils.isEmpty(pb.getPARK_X())) {
        // PARK_Y is used as the latitude and PARK_X as the longitude.
        LatLng llA = new LatLng(Double.valueOf(pb.getPARK_Y()), Double.valueOf(pb.getPARK_X()));
        double meters = DistanceUtil.getDistance(cenpt, llA);
        if (distance == 0) {
          OverlayOptions ooA = new MarkerOptions().position(llA).icon((bdA));
          Marker m = (Marker) mBaiduMap.addOverlay(ooA);
          m.setTitle(pb.getPARK_NAME());
        } else {
          // Example: with distance 1000, a spot 800 m away gets a marker and one 1200 m away does
          // not.
          if (distance != 0 && meters <= distance) {
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA);
            Marker m = (Marker) mBaiduMap.addOverlay(ooA);
            m.setTitle(pb.getPARK_NAME());
          }
        }
      }
    }
    // Added after the parking markers; each redraw has to add it again because clearOverlay
    // removed it.
    OverlayOptions ooA = new MarkerOptions().position(cenpt).icon(bd);
    mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
    mMarkerA.setTitle("");
    // add MapStatusUpdateFactory
    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
    // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
    MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
    mBaiduMap.setMapStatus(msu);
    // 覆盖物拖拽事件监听
    mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
      /**
       * 拖拽中
       *
       * @param marker
       * 被拖拽的marker
       */
      public void onMarkerDrag(Marker marker) {
      }

      /**
       * 拖拽结束
       *
       * @param marker
       * 被拖拽的marker
       */
      public void onMarkerDragEnd(Marker marker) {
        // Shows the dragged marker's final latitude and longitude in a long toast.
        Toast.makeText(BaiduMapActivity2.this, "" + marker.getPosition().latitude + ", " + marker.getPosition().longitude, Toast.LENGTH_LONG).show();
      }

      /**
       * 拖拽开始
       *
       * @param marker
       * 被拖拽的marker
       */
      public void onMarkerDragStart(Marker marker) {
      }
    });
  }

  public void clearOverlay(View view) {
    // Removes every overlay on the map, including the center marker.
    mBaiduMap.clear();
  }

  public void resetOverlay(View view) {
    clearOverlay(null);
    // Redraws with radius 0, so every spot with coordinates is shown.
    initOverlay(0);
  }

  /**
   * Set only by the first location fix; 0.0 until then.
   */
  private double longtitude;
  private double latitude;

  @Override
  public void onPause() {
    // Keeps the map view in step with the activity's pause and resume.
    mMapView.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    mMapView.onResume();
    super.onResume();
  }

  @Override
  public void onDestroy() {
    // 停止定位
    mLocationClient.unRegisterLocationListener(myListener);
    mLocationClient.stop();
    // 回收 bitmap 资源
    mMapView.onDestroy();
    super.onDestroy();
    // The icons are recycled last, after the map view that draws them has been destroyed.
    bdA.recycle();
    bd.recycle();
  }

  public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // Ignores empty fixes and fixes that arrive before the map view exists.
      if (location == null || mMapView == null) {
        return;
      }
      // Only the first usable fix is stored and drawn. With a 1000 ms scan span later fixes keep
      // arriving, but they change nothing.
      if (isFirstLoc) {
        isFirstLoc = false;
        longtitude = location.getLongitude();
        latitude = location.getLatitude();
        initOverlay(0);
      }
    }
  }

  public LocationClient mLocationClient = null;
  public BDLocationListener myListener = new MyLocationListener();
  boolean isFirstLoc = true;// 是否首次定位

  private void InitLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(tempMode);// 设置定位模式
    option.setCoorType("");
    int span = 1000;
    option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
    option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
    mLocationClient.setLocOption(option);
  }

  /**
   * Read by InitLocation, which runs in onCreate after field initializers, so this value is
   * already set.
   */
  private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
}
