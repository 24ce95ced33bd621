/*
 * Loads the phone numbers of one category and lists them. onCreate sets up an ArrayAdapter of
 * Numbers and requests "get_phone_list" with the intent's cid. The answer's list is then added to
 * the adapter, which redraws. Tapping a row starts a call to that entry's number.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.Numbers;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;

/**
 * 号码通（号码）: the numbers of the category "cid", under its name "title"; a tap calls one.
 */
public class PhoneTonDetailActivity extends Activity {
    private ArrayAdapter<Numbers> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneton_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ArrayAdapter's own getView first writes the item's toString into tvName; the override
        // then replaces it with the name and fills tvPhone from the same item.
        adapter = new ArrayAdapter<Numbers>(this, R.layout.phone_detail_item, R.id.tvName) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.tvName)).setText(getItem(position).getPh_name());
                ((TextView) view.findViewById(R.id.tvPhone)).setText(getItem(position).getPh_number());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_CALL dials at once, without showing the dialer. It needs the CALL_PHONE
                // permission, and startActivity throws SecurityException without it.
                startActivity(new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + adapter.getItem(position).getPh_number())));
            }
        });
        // The cid is appended as it is, so a missing extra sends "cid=null".
        MyXUtil.sendGetReq(ServerSetting.URLS.get("get_phone_list"), "cid=" + getIntent().getStringExtra("cid"),
                new TypeReference<RetData<List<Numbers>>>() {
                },
                new MyXUtil.SuccessCallBackListener<RetData<List<Numbers>>>() {
                    @Override
                    public void successData(RetData<List<Numbers>> successData) {
                        // A null list leaves the screen empty. addAll triggers a redraw because
                        // ArrayAdapter notifies on change by default.
                        if (successData.getData() != null) {
                            adapter.addAll(successData.getData());
                        }
                    }
                });
    }
}
