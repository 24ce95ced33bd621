/*
 * Shows one read-only record taken entirely from intent extras, without any network request. The
 * page title comes from "title", and the fields from "tittle", "bumen" and "realname". The body
 * comes from "newstext" rendered as HTML, and "statu" picks one of two status labels.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import net.lorrobex.zhly.R;

public class TousuDetailActivity extends Activity {
	private TextView title;
	private TextView edtTitle;
	private TextView edtDep;
	private TextView edtPerson;
	private TextView edtPhone;
	private TextView edtContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tousu_detail);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText(getIntent().getStringExtra("title"));
		edtTitle = (TextView) findViewById(R.id.edtTitle);
		edtDep = (TextView) findViewById(R.id.edtDep);
		edtPerson = (TextView) findViewById(R.id.edtPerson);
		edtPhone = (TextView) findViewById(R.id.edtPhone);
		edtContent = (TextView) findViewById(R.id.edtContent);
		edtTitle.setText(getIntent().getStringExtra("tittle"));
		edtDep.setText(getIntent().getStringExtra("bumen"));
		edtPerson.setText(getIntent().getStringExtra("realname"));
		// Only the string "2" gives the first label; any other value, a missing extra included,
		// shows the second. The label goes into the view held as edtPhone.
		if ("2".equals(getIntent().getStringExtra("statu"))) {
			edtPhone.setText("已处理");
		} else {
			edtPhone.setText("已受理");
		}
		// Html.fromHtml turns the markup in newstext into styled text, so tags are rendered rather
		// than shown literally.
		edtContent.setText(Html.fromHtml(getIntent().getStringExtra("newstext")));
	}
}
