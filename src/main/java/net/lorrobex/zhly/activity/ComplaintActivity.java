/*
 * Shows a menu of complaint and public-feedback channels and sends each tapped entry to the screen
 * that serves it. The back frame closes the activity, and tvMinSheng opens MinShengTonActivity.
 * The other three entries open WebActivity with a fixed Chinese title and a page address looked up
 * in ServerSetting.URLS.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.config.ServerSetting;

public class ComplaintActivity extends Activity implements View.OnClickListener {

    protected TextView title;


    protected TextView tvMinSheng;
    protected TextView tvExian;
    protected TextView tvHusheng;
    protected TextView tvKeyun;
    private FrameLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        title = (TextView) findViewById(R.id.title);
        tvMinSheng = (TextView) findViewById(R.id.tvMinSheng);
        tvExian = (TextView) findViewById(R.id.tvExian);
        tvHusheng = (TextView) findViewById(R.id.tvHusheng);
        tvKeyun = (TextView) findViewById(R.id.tvKeyun);
        back = (FrameLayout) findViewById(R.id.back);
        tvMinSheng.setOnClickListener(this);
        tvExian.setOnClickListener(this);
        tvHusheng.setOnClickListener(this);
        tvKeyun.setOnClickListener(this);
        back.setOnClickListener(this);

        // The title comes from the "title" extra set by whatever launched this screen.
        title.setText(getIntent().getStringExtra("title"));




    }

    @Override
    public void onClick(View v) {
        // All five views were given this activity as their listener in onCreate, and each is told
        // apart here by id.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.tvMinSheng:
                //民声通道
                startActivity(new Intent(App.getInstance(), MinShengTonActivity.class).putExtra("title", "民声通道"));
                break;

            case R.id.tvExian:
                //民声e线谈
                startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "民声e线谈").putExtra("url", ServerSetting.URLS.get("exian")));
                break;

            case R.id.tvHusheng:
                //百姓呼声
                startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "百姓呼声").putExtra("url", ServerSetting.URLS.get("husheng")));
                break;

            case R.id.tvKeyun:
                //客运投诉
                startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", "客运投诉").putExtra("url", ServerSetting.URLS.get("keyun")));
                break;
        }

    }
}
