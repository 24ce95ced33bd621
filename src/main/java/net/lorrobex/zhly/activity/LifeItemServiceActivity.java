/*
 * Lists the items of one life-service category in pages of ten, with pull-to-refresh and
 * load-more. The category arrives as the serializable "lanmu" extra; its name is the header and
 * its id the cid query value. initData loads page 1 and hands it to the adapter with true, while
 * the load-more listener asks for the next page and passes false. Both send a Volley request
 * through App's queue and clear the refresh indicator when it ends.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.MyItemDecoration;
import net.lorrobex.zhly.adapter.RecycleLifeAdapter;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.bean2.LifeItem;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.view.SwipeRefreshLoadLayout;

import org.json.JSONObject;

public class LifeItemServiceActivity extends Activity {
    protected TextView title;
    private FrameLayout back;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLoadLayout mRefreshlayout;
    private RecycleLifeAdapter mAdapter;
    private Lanmu lanmu;
    /**
     * Last page asked for, 1-based; each refresh sets it back to 1.
     */
    private int nowPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_item);
        // The caller must supply the "lanmu" extra; the title and every request read it.
        lanmu = (Lanmu) getIntent().getSerializableExtra("lanmu");
        title = (TextView) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header text is the category name, not a "title" extra.
        title.setText(lanmu.getName());

        mRefreshlayout = (SwipeRefreshLoadLayout) findViewById(R.id.refreshLayout);

        mAdapter = new RecycleLifeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(this));
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();

            }
        });

        mRefreshlayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more is ignored while a refresh runs, so a next-page request cannot race a
                // page-1 reload.
                if (!mRefreshlayout.isRefreshing()) {
                    // The page number advances before the response arrives. initData sets it back
                    // to 1, and a failed load steps it back.
                    nowPage++;
                    // After the first page, the first load-more builds
                    // ?cid=<id>&nowpage=2&pagesize=10.
                    String reqParams = "?cid=" + lanmu.getId() + "&nowpage=" + nowPage + "&pagesize=10";
                    String url = ServerSetting.URLS.get("get_life_list") + reqParams;
                    JsonObjectRequest req = new JsonObjectRequest(url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // The response is turned back into text and parsed with
                                    // fastjson into RetData holding a list of LifeItem.
                                    RetData<List<LifeItem>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<LifeItem>>>() {
                                    });
                                    // Load-more passes false and initData passes true; the flag is
                                    // the only difference between the two paths into the adapter.
                                    mAdapter.addItems(retData.getData(), false);
                                    mRefreshlayout.setRefreshing(false);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("Error: ", error.getMessage());
                            // The page failed: the next load-more asks for it again.
                            nowPage--;
                            mRefreshlayout.setRefreshing(false);
                        }
                    });
                    // Five-second timeout, no retries and a backoff multiplier of 1, so a slow
                    // page fails once and nowPage is stepped back.
                    req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
                    // Adding request to request queue
                    req.addMarker("get_life_list");
                    App.getInstance().addToRequestQueue(req);
                }
            }
        });

        // Posting defers the first load until after onCreate returns. The indicator is turned on
        // first so the user sees the load in progress.
        mRefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshlayout.setRefreshing(true);
                initData();
            }
        });

    }

    private void initData() {
        // Starting again at page 1 discards any progress made by load-more.
        nowPage = 1;
        String reqParams = "?cid=" + lanmu.getId() + "&nowpage=" + nowPage + "&pagesize=10";
        String url = ServerSetting.URLS.get("get_life_list") + reqParams;
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        RetData<List<LifeItem>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<LifeItem>>>() {
                        });
                        // true goes with the first page; load-more passes false for later pages.
                        mAdapter.addItems(retData.getData(), true);
                        mRefreshlayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // On failure the adapter is left untouched and only the indicator is cleared.
                mRefreshlayout.setRefreshing(false);
            }
        });
        // Adding request to request queue
        req.addMarker("get_life_list");
        App.getInstance().addToRequestQueue(req);
    }


}
