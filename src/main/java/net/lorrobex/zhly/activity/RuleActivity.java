/*
 * Shows a pull-to-refresh list of rules loaded from the integral_rule endpoint, with the page
 * title taken from the "title" extra. On each refresh, a GET with no parameters goes through
 * MyXUtil. Its result is passed to the adapter's appendList, and then onRefreshComplete ends the
 * indicator. The last step of onCreate calls the list's onRefresh() directly, so loading starts on
 * open without a pull.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.RuleAdapter;
import net.lorrobex.zhly.bean.RuleBean;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;
import net.lorrobex.zhly.widget.pullandloadlistview.PullToRefreshListView;

public class RuleActivity extends Activity {

    protected TextView mTitle;
    protected List<RuleBean> listsModles;
    protected RuleAdapter ruleAdapter;
    private PullAndLoadListView pullAndLoadListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pullAndLoadListView = (PullAndLoadListView) findViewById(R.id.pullAndLoadListView);
        // The adapter gets App's application-wide instance as its context, not this activity.
        ruleAdapter = new RuleAdapter(App.getInstance());
        pullAndLoadListView.setAdapter(ruleAdapter);
        pullAndLoadListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyXUtil.sendGetReq(ServerSetting.URLS.get("integral_rule"), null,
                        new TypeReference<RetData<List<RuleBean>>>() {
                        }, new MyXUtil.SuccessCallBackListener<RetData<List<RuleBean>>>() {
                            @Override
                            public void successData(RetData<List<RuleBean>> successData) {
                                ruleAdapter.appendList(successData.getData());
                                // The indicator is ended only inside this success callback, so it
                                // stays up until the response arrives.
                                pullAndLoadListView.onRefreshComplete();
                            }
                        });
            }
        });
        pullAndLoadListView.onRefresh();
    }
}
