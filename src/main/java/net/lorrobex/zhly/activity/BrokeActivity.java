/*
 * Shows a screen of contact entries and handles their clicks in its own onClick. The back frame
 * closes the screen, tvNewsPhone starts a phone call through ACTION_CALL, and tvNetworkBroke opens
 * WebActivity on a page whose address comes from the server settings.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.Numbers;
import net.lorrobex.zhly.config.ServerSetting;

public class BrokeActivity extends Activity implements View.OnClickListener {

    private LinearLayout lytPhoneDetail;
    private TextView tvNewsPhone;
    private TextView tvNetworkBroke;
    private TextView tvNetworkPhone;
    private FrameLayout back;
    private TextView title;

    private List<Numbers> numbersList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broke);

        lytPhoneDetail = (LinearLayout) findViewById(R.id.lytPhoneDetail);
        tvNetworkPhone = (TextView) findViewById(R.id.tvNetworkPhone);
        tvNewsPhone = (TextView) findViewById(R.id.tvNewsPhone);
        tvNetworkBroke = (TextView) findViewById(R.id.tvNetworkBroke);


        title = (TextView) findViewById(R.id.title);
        // The title text comes from the "title" extra of the launching Intent.
        title.setText(getIntent().getStringExtra("title"));


        back = (FrameLayout) findViewById(R.id.back);

        back.setOnClickListener(this);

        tvNetworkPhone.setOnClickListener(this);
        tvNewsPhone.setOnClickListener(this);
        tvNetworkBroke.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate is handled in this switch; an id with no case falls
        // through and the click does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvNewsPhone:
                // ACTION_CALL dials at once instead of opening the dialer; Android allows this
                // only when the app holds the CALL_PHONE permission, and otherwise startActivity
                // throws a SecurityException.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:0000-00000000"));
                startActivity(intent);
                break;

            case R.id.tvNetworkBroke:
                // The page title is the label of the tapped view, and the address is looked up
                // under "network_broke" in ServerSetting.URLS.
                startActivity(new Intent(App.getInstance(), WebActivity.class).putExtra("title", tvNetworkBroke.getText().toString()).putExtra("url", ServerSetting.URLS.get("network_broke")));
                break;
        }
    }
}
