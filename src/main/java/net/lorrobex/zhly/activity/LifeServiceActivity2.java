/*
 * Shows the life-service categories in a three-column grid and opens the screen for the one
 * tapped. The list comes from App's object cache, keyed by the category URL. Only when nothing is
 * cached is it fetched with Volley, extended with two local entries for cycling and weather,
 * cached under the same URL and shown. Tapping either local entry opens its own activity. Any
 * other entry opens LifeItemServiceActivity with the Lanmu as the "lanmu" extra, which that screen
 * needs for its title and requests.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.Serializable;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.RecycleGridAdapter;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;

import org.json.JSONObject;

public class LifeServiceActivity2 extends Activity {
    protected TextView title;
    private FrameLayout back;
    private RecyclerView mRecyclerView;
    private RecycleGridAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_service2);
        title = (TextView) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new RecycleGridAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mgr);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new RecycleGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Lanmu data) {
                // The ids matched here are the ones given to the two local entries below; every
                // other id opens the category's item list.
                if ("zixingche".equals(data.getId())) {
                    startActivity(new Intent(LifeServiceActivity2.this, BikeActivity.class));
                } else if ("tianqi".equals(data.getId())) {
                    startActivity(new Intent(LifeServiceActivity2.this, WeatherActivity.class));
                } else {
                    startActivity(new Intent(LifeServiceActivity2.this, LifeItemServiceActivity.class).putExtra("lanmu", data));
                }
            }
        });

        title.setText(getIntent().getStringExtra("title"));
        String url = ServerSetting.URLS.get("get_life_categroy");
        // The cached object is cast without a check. A hit skips the network entirely, so the grid
        // shows whatever is stored under this URL.
        List<Lanmu> lanmuResponse = (List<Lanmu>) App.getInstance().getCacheObject(url);
        if (lanmuResponse != null) {
            mAdapter.addItems(lanmuResponse);
        } else {
            JsonObjectRequest req = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            RetData<List<Lanmu>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<Lanmu>>>() {
                            });
                            List<Lanmu> lanmuList = retData.getData();
                            // Appending at size() puts both local entries after the server's; with
                            // five server categories they land at positions 5 and 6.
                            lanmuList.add(lanmuList.size(), new Lanmu("zixingche", "绿色骑行", "" + R.drawable.biker));
                            lanmuList.add(lanmuList.size(), new Lanmu("tianqi", "天气", "" + R.drawable.tianqi));
                            // The list goes into the cache before the adapter, so later openings
                            // of this screen take the cached branch.
                            App.getInstance().setCacheObject(url, (Serializable) retData.getData());
                            mAdapter.addItems(retData.getData());
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure nothing is shown or cached, so the next opening of this screen
                    // sends the request again.
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            // Adding request to request queue
            req.addMarker("get_life_categroy");
            App.getInstance().addToRequestQueue(req);
        }

    }


}
