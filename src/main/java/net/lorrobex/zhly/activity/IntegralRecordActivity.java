/*
 * Lists the logged-in user's point records. onCreate binds a SimpleAdapter to the rows list, then
 * asks the server for the records by uid. The callback rebuilds rows and tells the adapter to
 * redraw. If nobody is logged in, no request is sent and the list stays empty. The answer's data
 * is itself JSON text, so it is parsed a second time into IntegralData.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.IntegralData;
import net.lorrobex.zhly.bean.record_;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;

/**
 * The logged-in user's point records ("user_aggregate_integral"), newest first: what earned them,
 * the points and the day.
 */
public class IntegralRecordActivity extends Activity {
    /**
     * This list is the adapter's backing data, so it is changed in place and followed by
     * notifyDataSetChanged; it is never replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralrecord);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The from keys pair with the view ids by position: remark goes to item_content, integral
        // to tvNum1 and date to item_time.
        adapter = new SimpleAdapter(this, rows, R.layout.item_integral,
                new String[]{"remark", "integral", "date"}, new int[]{R.id.item_content, R.id.tvNum1, R.id.item_time});
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // This returns after the empty list is bound, so the screen still shows, with no rows.
        if (App.getInstance().getCurrentUser() == null) {
            return;
        }
        MyXUtil.sendGetReq(ServerSetting.URLS.get("user_aggregate_integral"), "uid=" + App.getInstance().getCurrentUser().getUid(),
                new TypeReference<RetData<String>>() {
                }, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                    @Override
                    public void successData(RetData<String> successData) {
                        // The envelope carries the records as a JSON string, so it is parsed again
                        // here; a null result or a null record list leaves the list empty.
                        IntegralData data = JSON.parseObject(successData.getData(), IntegralData.class);
                        // Cleared before it is refilled, so a repeated answer replaces the rows
                        // instead of adding to them.
                        rows.clear();
                        if (data != null && data.getRecord() != null) {
                            for (record_ r : data.getRecord()) {
                                Map<String, String> row = new HashMap<String, String>();
                                row.put("remark", r.getRemark());
                                // A plus sign goes in front of the points, so 5 shows as "+5".
                                row.put("integral", "+" + r.getIntegral());
                                row.put("date", r.getDate());
                                rows.add(row);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
