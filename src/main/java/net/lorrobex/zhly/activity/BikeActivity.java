/*
 * Lists parking points for bikes and opens them on a map, using a Baidu location client and a
 * background fetch task. onCreate starts the client, and the listener stores a fix while ad is
 * showing, closes ad and loads every park. Pull-to-refresh also loads every park. The distance
 * menu loads only parks within 500, 1000 or 1500 of the stored longtitude and latitude. Each fetch
 * runs in BikeAsyncTask, which parses the server's JSON off the main thread and then replaces the
 * adapter's contents. Tapping a row opens one park in BaiduMapActivity, and tvDitu passes the
 * whole list to BaiduMapActivity2.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.Serializable;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.BikeAdapter;
import net.lorrobex.zhly.bean.ParkingBean;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.utl.StringUtils;
import net.lorrobex.zhly.view.AlertDialog;
import net.lorrobex.zhly.view.PopMenu;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;
import net.lorrobex.zhly.widget.pullandloadlistview.PullToRefreshListView;

public class BikeActivity extends Activity {

    public static final String TAG = "BikeActivity";
    protected TextView title;
    private PullAndLoadListView pullAndLoadListView;
    private BikeAdapter bikeAdapter;
    private PopMenu popMenu;


    private double longtitude;
    private double latitude;

    // 定位相关
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

    /**
     * Shared between onCreate and the location listener: the listener uses a fix only while this
     * dialog reports that it is showing.
     */
    AlertDialog ad;

    /**
     * Starts at 0 until the menu sets it; an index outside 0 to 2 keeps the previous value.
     */
    private int distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike);

        // The listener is registered and InitLocation runs before start(), so callbacks arrive
        // with these options and after the listener is attached.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        InitLocation();
        // Created before start() because the listener calls ad.isShowing() on every fix.
        ad = new AlertDialog(this);
        mLocationClient.start();  //开始定位

        title = (TextView) findViewById(R.id.title);

        findViewById(R.id.top_head_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getIntent().getStringExtra("title"));

        pullAndLoadListView = (PullAndLoadListView) findViewById(R.id.pullAndLoadListView);

        bikeAdapter = new BikeAdapter(App.getInstance());

        pullAndLoadListView.setAdapter(bikeAdapter);
        pullAndLoadListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new BikeAsyncTask().execute("");
                // The refresh header closes here at once, before the task returns; onPostExecute
                // calls onRefreshComplete again when the data arrives.
                pullAndLoadListView.onRefreshComplete();

            }
        });

        pullAndLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParkingBean parkingBean = (ParkingBean) parent.getItemAtPosition(position);
                startActivity(new Intent(BikeActivity.this, BaiduMapActivity.class).putExtra("parkingBean", parkingBean));

            }
        });


        findViewById(R.id.tvDitu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The cast requires the list object from getLists to implement Serializable;
                // otherwise this click throws ClassCastException.
                b.putSerializable("list", (Serializable) bikeAdapter.getLists());
                startActivity(new Intent(BikeActivity.this, BaiduMapActivity2.class).putExtras(b));
            }
        });


        popMenu = new PopMenu(this);
        popMenu.addItems(new String[]{"500米", "1000米", "1500米"});

        popMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

                // Example: tapping "1000米" gives index 1, so distance becomes 1000 and the task
                // gets the two coordinates as strings and "1000".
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
                    default:
                        break;
                }

                new BikeAsyncTask().execute(String.valueOf(longtitude), String.valueOf(latitude), String.valueOf(distance));

                //recher setOnItemclickListener;
                pullAndLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ParkingBean parkingBean = (ParkingBean) parent.getItemAtPosition(position);
                        startActivity(new Intent(BikeActivity.this, BaiduMapActivity.class).putExtra("parkingBean", parkingBean));

                    }
                });

                findViewById(R.id.tvDitu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b = new Bundle();
                        b.putSerializable("list", (Serializable) bikeAdapter.getLists());
                        startActivity(new Intent(BikeActivity.this, BaiduMapActivity2.class).putExtras(b));
                    }
                });


            }
        });

        findViewById(R.id.tvFujing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popMenu.showAsDropDown(view);

            }
        });


    }

    @Override
    protected void onDestroy() {
        // 停止定位
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * A span of 1000 ms keeps callbacks arriving every second until the screen is destroyed.
     * Coordinates come back in bd09ll.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(false);//不需要地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The int cast truncates toward zero, so a latitude anywhere strictly between -1 and 1
            // is skipped as well as an exact 0; for example, 0.6 becomes 0.
            if ((int) location.getLatitude() != 0) {
                // Coordinates are stored only while ad is showing; after it is dismissed here,
                // later fixes change nothing unless it is shown again.
                if (ad.isShowing()) {

                    longtitude = location.getLongitude();
                    latitude = location.getLatitude();

                    ad.dismiss();
                    new BikeAsyncTask().execute("");
                }
            }
        }

    }




    /**
     * Params are either a single empty string, meaning all parks, or longitude, latitude and
     * distance as strings, in that order.
     */
    private class BikeAsyncTask extends AsyncTask<String, Integer, List<ParkingBean>> {
        @Override
        protected List<ParkingBean> doInBackground(String... params) {


            String ret;
            // Only params[0] is tested; the distance branch reads params[1] and params[2], and
            // Integer.valueOf turns "1500" into 1500 but throws NumberFormatException on
            // non-numeric text.
            if (StringUtils.isEmpty(params[0])) {
                ret = ServerSetting.getAllPark();
            } else {
                ret = ServerSetting.getParkByDistance(params[0], params[1], Integer.valueOf(params[2]));
            }

            // The anonymous TypeReference keeps the generic List<ParkingBean> type, so fastjson
            // builds each element as a ParkingBean.
            List<ParkingBean> parkingBeanList = JSON.parseObject(ret, new TypeReference<List<ParkingBean>>() {
            });


            return parkingBeanList;
        }

        @Override
        protected void onPostExecute(List<ParkingBean> parkingBeans) {

            // Runs on the main thread; clearing first makes each fetch replace the list rather
            // than add to it.
            bikeAdapter.clear();
            bikeAdapter.appendList(parkingBeans);
            pullAndLoadListView.onRefreshComplete();
        }
    }




}
