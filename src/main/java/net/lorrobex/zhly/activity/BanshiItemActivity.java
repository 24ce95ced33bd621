/*
 * Lists the items of one category passed as the "lanmu" extra, fetched over HTTP in pages of 10.
 * Pull-to-refresh and the first load both call initData, which resets to page 1. Load-more asks
 * for the next page and undoes the page increment if the request fails. Responses are parsed into
 * a RetData wrapper and handed to the adapter. Tapping an item opens a news or an image detail
 * screen, depending on how many images it has.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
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
import net.lorrobex.zhly.adapter.RecycleBanshiItemAdapter;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.view.SwipeRefreshLoadLayout;

import org.json.JSONObject;

public class BanshiItemActivity extends Activity {

    private RecyclerView mRecyclerView;
    private RecycleBanshiItemAdapter mAdapter;
    private SwipeRefreshLoadLayout mRefreshlayout;
    /**
     * Category from the intent: its name titles the screen, its id goes into every request and its
     * pic is handed to the adapter.
     */
    private Lanmu lanmu;
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banshi_item);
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
        // The extra must be present, since lanmu is dereferenced here and in every request.
        title.setText(lanmu.getName());
        mRefreshlayout = (SwipeRefreshLoadLayout) findViewById(R.id.refreshLayout);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRefreshlayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Skips load-more while a refresh runs, so a page increment can't race initData's
                // reset to page 1.
                if (!mRefreshlayout.isRefreshing()) {
                    // Example: after the first page nowPage is 1, so this asks for page 2, and the
                    // query ends with &nowpage=2&pagesize=10.
                    nowPage++;
                    String reqParams = "" + lanmu.getId()
                            + "&" +
                            "nowpage=" + nowPage + "&pagesize=" + 10;
                    // The query is appended to the "top" entry of ServerSetting.URLS.
                    String url = ServerSetting.URLS.get("top") + reqParams;
                    JsonObjectRequest req = new JsonObjectRequest(url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    RetData<List<NewModle>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<NewModle>>>() {
                                    });
                                    mAdapter.addItems(retData.getData(), false);
                                    // Clearing the refreshing state lets the guard above accept
                                    // the next load-more.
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
                    // 5000 ms timeout, no retries and a backoff multiplier of 1.0, so a failed
                    // page fails at once and relies on the decrement in the error listener.
                    req.setRetryPolicy(new DefaultRetryPolicy(
                            5000,
                            0,
                            1.0f));
                    // Tags the request in Volley's debug event log.
                    req.addMarker("get_life_list");
                    App.getInstance().addToRequestQueue(req);
                }
            }
        });
        // Created before the posted first load runs, so the response listeners find an adapter.
        mAdapter = new RecycleBanshiItemAdapter(lanmu.getPic());
        mAdapter.setOnItemClickListener(new RecycleBanshiItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, NewModle data) {
                Class<?> targetClass;
                // Items with no image model or at most one image open the news detail screen; more
                // images open the image viewer. Example: an item with 3 images goes to
                // ImageDetailActivity.
                if (data.getImagesModle() == null || data.getImagesModle().getImgList().size() <= 1) {
                    targetClass = NewsDetailsActivity.class;
                } else {
                    targetClass = ImageDetailActivity.class;
                }

                // Passes the item itself as "newModle" and its title as "title".
                startActivity(new Intent(App.getInstance(), targetClass)
                        .putExtra("newModle", data)
                        .putExtra("title", data.getTitle())
                );
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A fixed size lets RecyclerView skip re-measuring itself when item contents change.
        mRecyclerView.setHasFixedSize(true);
        // 创建一个线性布局管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(BanshiItemActivity.this);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(BanshiItemActivity.this));
        // 刷新
        mRefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshlayout.setRefreshing(true);
                initData();
            }
        });
    }

    /**
     * Page last requested: 1 after initData, raised by load-more and lowered again when that
     * request fails.
     */
    private int nowPage = 1;
    private FrameLayout back;

    private void initData() {
        // Resets paging before asking for page 1; no retry policy is set here, so Volley's default
        // applies.
        nowPage = 1;
        String reqParams = "" + lanmu.getId()
                + "&" +
                "nowpage=" + nowPage + "&pagesize=" + 10;
        String url = ServerSetting.URLS.get("top") + reqParams;
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        RetData<List<NewModle>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<NewModle>>>() {
                        });
                        // First-page results go in with flag true, while load-more passes false.
                        mAdapter.addItems(retData.getData(), true);
                        mRefreshlayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // On failure the list keeps its current items and only the spinner stops.
                mRefreshlayout.setRefreshing(false);
            }
        });
        req.addMarker("get_life_list");
        App.getInstance().addToRequestQueue(req);
    }

}
