/*
 * Shows four fixed entries in a three-column grid and opens a screen for the one tapped. The
 * entries are built locally, not fetched. The click handler chooses the target by the entry's id:
 * "1" opens MinShengTonActivity, and the others open WebActivity with a title and a URL read from
 * ServerSetting.URLS.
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

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.RecycleInteractAdapter;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.config.ServerSetting;

public class InteractActivity extends Activity implements View.OnClickListener {
    protected TextView title;
    private FrameLayout back;
    private RecyclerView mRecyclerView;
    private RecycleInteractAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact);

        title = (TextView) findViewById(R.id.title);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText(getIntent().getStringExtra("title"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new RecycleInteractAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Three columns, so the four entries fill one row of three and a second row with a single
        // cell.
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mgr);
        mAdapter.setOnItemClickListener(new RecycleInteractAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Lanmu data) {
                // Ids are compared as strings; "4" and any id other than "1" to "3" fall to the
                // last branch.
                if ("1".equals(data.getId())) {
                    startActivity(new Intent(App.getInstance(), MinShengTonActivity.class).putExtra("title", "民声通道"));
                } else if ("2".equals(data.getId())) {
                    // WebActivity gets its header from the "title" extra and the page address from
                    // "url", looked up by key in ServerSetting.URLS.
                    startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "民声e线谈")
                            .putExtra("url", ServerSetting.URLS.get("exian")));
                } else if ("3".equals(data.getId())) {
                    startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "百姓呼声")
                            .putExtra("url", ServerSetting.URLS.get("husheng")));
                } else {
                    startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "客运投诉")
                            .putExtra("url", ServerSetting.URLS.get("keyun")));

                }
            }
        });

        List<Lanmu> lanmuList = new ArrayList<Lanmu>();
        // The third argument is the drawable resource id, turned into its decimal text by string
        // concatenation.
        Lanmu lanmu1 = new Lanmu("1", "民声通道", "" + R.drawable.minsheng);
        Lanmu lanmu2 = new Lanmu("2", "民声e线谈", "" + R.drawable.exiantan);
        Lanmu lanmu3 = new Lanmu("3", "百姓呼声", "" + R.drawable.husheng);
        Lanmu lanmu4 = new Lanmu("4", "客运投诉", "" + R.drawable.keyun);

        lanmuList.add(lanmu1);
        lanmuList.add(lanmu2);
        lanmuList.add(lanmu3);
        lanmuList.add(lanmu4);
        // All four entries reach the adapter at once, in grid order.
        mAdapter.addItems(lanmuList);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
}
