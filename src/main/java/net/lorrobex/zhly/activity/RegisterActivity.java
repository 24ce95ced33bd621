/*
 * Collects a username, email, password, password confirmation and code, and checks them on click.
 * It then sends them as URL-encoded GET parameters through MyXUtil to one of three server
 * endpoints. The "regType" intent extra picks the path: when it is null the request goes to
 * check_register, and on success the typed username and confirmation text go back to the caller
 * through setResult. Any non-null value is a binding request, sent to register_bound when "which"
 * is 0 and to register_info_bound otherwise. A successful binding makes the returned User App's
 * current user, saves its uid, username and email under "ZHLY", and opens UserInfoActivity.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.RetJson;
import net.lorrobex.zhly.bean.User;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.view.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterActivity extends Activity {

	private TextView tvRegister;
	private EditText edtUserName;
	private EditText edtEmail;
	private EditText edtPwd;
	private EditText edtPwd2;
	private EditText edtCode;
	/**
	 * Raw "regType" extra. The values "2", "3" and "4" choose a binding title and button label.
	 * Any non-null value, even one not listed, sends the binding requests on click.
	 */
	private String reg_type;
	/**
	 * The "which" extra, or -1 when it is absent. The value 1 hides the email and confirmation
	 * fields. On the binding path, 0 selects the register_bound endpoint and any other value
	 * selects register_info_bound.
	 */
	private int which;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		reg_type = getIntent().getStringExtra("regType");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		which = getIntent().getIntExtra("which", -1);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtPwd = (EditText) findViewById(R.id.edtPwd);
		edtPwd2 = (EditText) findViewById(R.id.edtPwd2);
		edtCode = (EditText) findViewById(R.id.edtCode);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		// Hiding these fields is what lets the click handler skip their checks, because those
		// checks test visibility and not "which".
		if (which == 1) {
			edtPwd2.setVisibility(View.GONE);
			findViewById(R.id.lytPwd2).setVisibility(View.GONE);
			edtEmail.setVisibility(View.GONE);
			findViewById(R.id.emailLyt).setVisibility(View.GONE);
		}
		// Only the title and label change here. Null and unknown values keep the registration
		// title, but an unknown non-null value still takes the binding branch on click.
		if ("3".equals(reg_type)) {
			((TextView) findViewById(R.id.title)).setText("QQ绑定");
			tvRegister.setText("绑定");
		} else if ("2".equals(reg_type)) {
			((TextView) findViewById(R.id.title)).setText("微信绑定");
			tvRegister.setText("绑定");
		} else if ("4".equals(reg_type)) {
			((TextView) findViewById(R.id.title)).setText("微博绑定");
			tvRegister.setText("绑定");
		} else {
			((TextView) findViewById(R.id.title)).setText("注册");
		}
		findViewById(R.id.tvRegister).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Checks run in this order and stop at the first failure with a toast. The
						// email check applies only while the email field is visible.
						if (TextUtils.isEmpty(edtUserName.getText().toString())) {
							Toast.makeText(RegisterActivity.this, "用户名不能为空!",
									Toast.LENGTH_SHORT).show();
						} else if (edtEmail.getVisibility() == View.VISIBLE
								&& TextUtils.isEmpty(edtEmail.getText()
										.toString())) {
							Toast.makeText(RegisterActivity.this, "邮箱不能为空!",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(edtPwd.getText()
								.toString())) {
							Toast.makeText(RegisterActivity.this, "登录密码不能为空!",
									Toast.LENGTH_SHORT).show();
						} else {
							// The confirmation must be non-empty and equal to the password only
							// while its field is shown. The early returns mean no request is sent.
							if (edtPwd2.getVisibility() == View.VISIBLE) {
								if (TextUtils.isEmpty(edtPwd2.getText()
										.toString())) {
									Toast.makeText(RegisterActivity.this,
											"确认密码不能为空!", Toast.LENGTH_SHORT)
											.show();
									return;
								}

								if (!edtPwd2
										.getText()
										.toString()
										.equals(edtPwd.getText().toString())) {
									Toast.makeText(RegisterActivity.this,
											"密码不一致!", Toast.LENGTH_SHORT).show();
									return;
								}
							}
							// A non-null reg_type means binding. A new AlertDialog is made for
							// each click and dismissed in the success callback.
							if (reg_type != null) {
								final AlertDialog ad = new AlertDialog(
										RegisterActivity.this);
								String params;
								// When which is 0 the request also carries email and code. Any
								// other value, including the default -1, sends only username,
								// password, reg_type and sign.
								if (which == 0) {
									// sign is read straight from the intent. A missing extra
									// reaches the server as the text "null", because encodeParam
									// passes it through String.valueOf.
									params = "username="
											+ encodeParam(edtUserName.getText().toString())
											+ "&password="
											+ encodeParam(edtPwd.getText().toString())
											+ "&email="
											+ encodeParam(edtEmail.getText().toString())
											+ "&reg_type="
											+ encodeParam(reg_type)
											+ "&sign="
											+ encodeParam(getIntent().getStringExtra("sign"))
											+ "&code="
											+ encodeParam(edtCode.getText().toString());
									MyXUtil.sendGetReq(
											ServerSetting.URLS
													.get("register_bound"),
											params,

											new TypeReference<RetData<User>>() {
											},

											new MyXUtil.SuccessCallBackListener<RetData<User>>() {
												@Override
												public void successData(
														RetData<User> successData) {
													ad.dismiss();
													// When isStatus() is false, the server's message is
													// shown as a toast and the user stays on this
													// screen.
													if (successData.isStatus()) {
														Toast.makeText(
																RegisterActivity.this,
																"绑定成功",
																Toast.LENGTH_SHORT)
																.show();
														// The preference writes below read getCurrentUser(),
														// so they depend on setUser having run first.
														App.getInstance()
																.setUser(
																		successData
																				.getData());
														// commit() writes synchronously. These keys are the
														// same ones blanked by UserInfoActivity's logout
														// handler.
														SharedPreferences sp = getSharedPreferences(
																"ZHLY", MODE_PRIVATE);
														SharedPreferences.Editor editor = sp
																.edit();
														editor.putString(
																"uid",
																App.getInstance()
																		.getCurrentUser()
																		.getUid());
														editor.putString(
																"username",
																App.getInstance()
																		.getCurrentUser()
																		.getUsername());
														editor.putString(
																"email",
																App.getInstance()
																		.getCurrentUser()
																		.getEmail());
														editor.commit();

														Intent intent = new Intent(
																RegisterActivity.this,
																UserInfoActivity.class);
														startActivity(intent);
													} else {
														Toast.makeText(
																RegisterActivity.this,
																successData
																		.getMessage(),
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											});
								} else {
									params = "username="
											+ encodeParam(edtUserName.getText().toString())
											+ "&password="
											+ encodeParam(edtPwd.getText().toString())
											+ "&reg_type="
											+ encodeParam(reg_type)
											+ "&sign="
											+ encodeParam(getIntent().getStringExtra("sign"));
									// Handled the same way as the register_bound branch; only the
									// endpoint and the smaller parameter set differ.
									MyXUtil.sendGetReq(
											ServerSetting.URLS
													.get("register_info_bound"),
											params,

											new TypeReference<RetData<User>>() {
											},

											new MyXUtil.SuccessCallBackListener<RetData<User>>() {
												@Override
												public void successData(
														RetData<User> successData) {
													ad.dismiss();
													if (successData.isStatus()) {
														Toast.makeText(
																RegisterActivity.this,
																"绑定成功",
																Toast.LENGTH_SHORT)
																.show();
														App.getInstance()
																.setUser(
																		successData
																				.getData());
														SharedPreferences sp = getSharedPreferences(
																"ZHLY", MODE_PRIVATE);
														SharedPreferences.Editor editor = sp
																.edit();
														editor.putString(
																"uid",
																App.getInstance()
																		.getCurrentUser()
																		.getUid());
														editor.putString(
																"username",
																App.getInstance()
																		.getCurrentUser()
																		.getUsername());
														editor.putString(
																"email",
																App.getInstance()
																		.getCurrentUser()
																		.getEmail());
														editor.commit();

														Intent intent = new Intent(
																RegisterActivity.this,
																UserInfoActivity.class);
														startActivity(intent);
													} else {
														Toast.makeText(
																RegisterActivity.this,
																successData
																		.getMessage(),
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											});
								}
							} else {
								final AlertDialog ad = new AlertDialog(
										RegisterActivity.this);
								// Plain registration sends neither reg_type nor sign.
								String params = "username="
										+ encodeParam(edtUserName.getText().toString())
										+ "&password="
										+ encodeParam(edtPwd.getText().toString())
										+ "&email="
										+ encodeParam(edtEmail.getText().toString())
										+ "&code="
										+ encodeParam(edtCode.getText().toString());
								MyXUtil.sendGetReq(
										ServerSetting.URLS.get("check_register"),
										params,

										new TypeReference<RetJson>() {
										},

										new MyXUtil.SuccessCallBackListener<RetJson>() {
											@Override
											public void successData(
													RetJson successData) {
												ad.dismiss();
												// The status is compared as a string. Only "true"
												// and "false" are handled; any other value only
												// dismisses the dialog.
												switch (successData.getStatus()) {
												case "true":
													Toast.makeText(
															RegisterActivity.this,
															"注册成功",
															Toast.LENGTH_SHORT)
															.show();
													// The caller receives the username and the
													// confirmation field's text as result extras, and
													// then this activity closes.
													Intent intent = new Intent();
													intent.putExtra(
															"userName",
															edtUserName
																	.getText()
																	.toString());
													intent.putExtra(
															"userPassword",
															edtPwd2.getText()
																	.toString());
													setResult(RESULT_OK, intent);
													finish();
													break;
												case "false":
													Toast.makeText(
															RegisterActivity.this,
															successData
																	.getMessage(),
															Toast.LENGTH_SHORT)
															.show();
													break;
												}
											}
										});
							}
						}
					}
				});
	}

	/**
	 * Uses URLEncoder's form encoding, so "a b&c" becomes "a+b%26c". String.valueOf turns null
	 * into "null" first. UTF-8 support is required of every Java platform, so the catch only wraps
	 * the checked exception.
	 */
	static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
