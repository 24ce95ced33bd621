/*
 * Shows the signed-in user's points: today's total, the running total, and a scrolling line of
 * point-record remarks, with a link to the full record screen. Without a current user it opens
 * LoginActivity, loads nothing, and rebuilds itself in onResume once a user exists. With a user it
 * clears cached copies of the two point URLs, then sends two GET requests through MyXUtil with the
 * same uid parameter. Each success callback fills its own views, so the two may finish in either
 * order.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.IntegralData;
import net.lorrobex.zhly.bean.Sentence;
import net.lorrobex.zhly.bean.record_;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.textview.MarqueeTextView;
import net.lorrobex.zhly.utl.ACache;
import net.lorrobex.zhly.view.AlertDialog;

public class CreditsActivity extends Activity {


    /**
     * Scrolling text fed by the running-total request; it shows nothing until setList and updateUI
     * are called.
     */
    MarqueeTextView mSampleView;

    private TextView title;
    private TextView amassing_money_head_todayIntegralTv;
    private TextView amassing_money_head_todayDividesIntoTv;
    private TextView amassing_money_head_yesterdayDividesIntoTitleTv;
    /** Set when the screen opened without a user and sent it to log in. */
    private boolean toLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        mSampleView = (MarqueeTextView) findViewById(R.id.sampleView1);
        amassing_money_head_todayIntegralTv= (TextView) findViewById(R.id.amassing_money_head_todayIntegralTv);
        amassing_money_head_todayDividesIntoTv= (TextView) findViewById(R.id.amassing_money_head_todayDividesIntoTv);
        amassing_money_head_yesterdayDividesIntoTitleTv= (TextView) findViewById(R.id.amassing_money_head_yesterdayDividesIntoTitleTv);

        TextView title = (TextView) findViewById(R.id.title);
        // The header text comes from the caller's "title" extra.
        title.setText(getIntent().getStringExtra("title"));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //如果为空，则跳登录界面
        if (App.getInstance().getCurrentUser() == null) {//如果没登录则跳转到登录界面
            // Opening the login screen does not finish this one. The loading block below checks
            // the user again and is skipped while none is set; onResume makes the screen again
            // once a user has logged in.
            toLogin = true;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        amassing_money_head_yesterdayDividesIntoTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full record list, passing its header text as the "title" extra.
                startActivity(new Intent(App.getInstance(), IntegralRecordActivity.class).putExtra("title", "累计积分记录"));
            }
        });



        if (App.getInstance().getCurrentUser() != null) {
            final AlertDialog ad = new AlertDialog(this);
            // Both requests send the same query, uid=<user id>; for a uid of 42 the cache keys
            // become each request URL plus "?uid=42".
            String param = "uid=" + App.getInstance().getCurrentUser().getUid();
            String url = ServerSetting.URLS.get("get_today_integral");
            String aggregateUrl = ServerSetting.URLS.get("user_aggregate_integral");
            String mCacheUrl = "";
            String mAggregateCacheUrl = "";
            if (param != null) {
                mCacheUrl = url + "?" + param;
                mAggregateCacheUrl = aggregateUrl + "?" + param;
            }
            ACache mCache = ACache.get(this);
            String mCacheStr = mCache.getAsString(mCacheUrl);
            // Cache entries are keyed by the full URL with its query. Both entries are removed
            // only when the today entry holds a non-empty string, so the two stored values are
            // dropped together before the new requests go out.
            if (mCacheStr != null && !"".equals(mCacheStr)) {
                mCache.remove(mCacheUrl);
                mCache.remove(mAggregateCacheUrl);
            }
            //今日积分

            MyXUtil.sendGetReq(url, param, new TypeReference<RetData<String>>(){}, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                @Override
                public void successData(RetData<String> successData) {
                    ad.dismiss();
                    // The data string is shown as-is as today's points.
                    amassing_money_head_todayIntegralTv.setText(successData.getData());
                }
            });

            //累计积分及积分记录
            MyXUtil.sendGetReq(aggregateUrl, param, new TypeReference<RetData<String>>(){}, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                @Override
                public void successData(RetData<String> successData) {
                    ad.dismiss();
                    // The running-total payload is itself a JSON string inside data, parsed a
                    // second time into IntegralData.
                    IntegralData integralData = JSON.parseObject(successData.getData(), IntegralData.class);
                    amassing_money_head_todayDividesIntoTv.setText(integralData.getIntegral());

                    List<record_> records= integralData.getRecord();

                    List<Sentence> list = new ArrayList<Sentence>();

                    if (records!=null && records.size() > 0){
                        // count always equals list.size(), so add(count, sen) appends. Records
                        // without a remark are skipped, yet each Sentence keeps its record index
                        // i: with remarks at records 0 and 2 and a null at 1, the list holds
                        // sentences numbered 0 and 2.
                        int count=0;
                        for (int i=0;i<records.size();i++){
                            if(records.get(i).getRemark()!=null){
                                // Each HTML non-breaking-space entity becomes two plain spaces for
                                // the scrolling text.
                                Sentence sen= new Sentence(i, records.get(i).getRemark().replace("&nbsp;", "  "));
                                list.add(count,sen);
                                count=count+1;
                            }

                        }
                    }


                    // An empty list is still passed when there are no records.
                    mSampleView.setList(list);
                    mSampleView.updateUI();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when this screen itself sent the user to log in and a user now exists, so
        // onCreate runs again and loads the data.
        if (toLogin && App.getInstance().getCurrentUser() != null) {
            recreate();
        }
    }
}
