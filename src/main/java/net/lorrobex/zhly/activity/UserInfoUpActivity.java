/*
 * Lets the signed-in user change their password and email by posting the form to the server's
 * "edit_user" URL. onCreate fills the name and email fields from App's current user and wires the
 * back and submit buttons. Submit requires non-empty old and new passwords, then sends username,
 * old password, new password and email through MyXUtil. If the reply status is true, the in-memory
 * user and the cached "ZHLY" preference values are cleared and the login screen opens; otherwise
 * only the server message is shown.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.RuleBean;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.view.AlertDialog;

public class UserInfoUpActivity extends Activity {
    protected TextView userName;
    protected TextView edtOldPwd;
    protected TextView edtNewPwd;
    protected TextView edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        userName = (TextView) findViewById(R.id.userName);
        edtOldPwd = (TextView) findViewById(R.id.edtOldPwd);
        edtNewPwd = (TextView) findViewById(R.id.edtNewPwd);
        edtEmail = (TextView) findViewById(R.id.edtEmail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Assumes a user is signed in: if getCurrentUser() returned null, this call would throw
        // before the screen is usable.
        userName.setText(App.getInstance().getCurrentUser().getUsername());
        edtEmail.setText(App.getInstance().getCurrentUser().getEmail());
        //提交修改
        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only catches a zero-length entry, so a password of spaces
                // passes and is sent as typed.
                if (TextUtils.isEmpty(edtOldPwd.getText().toString())) {
                    Toast.makeText(UserInfoUpActivity.this, "旧密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edtNewPwd.getText().toString())) {
                    Toast.makeText(UserInfoUpActivity.this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Held final so both the success and the failure callback can dismiss the same
                // dialog.
                final AlertDialog ad = new AlertDialog(UserInfoUpActivity.this);
                RequestParams params = new RequestParams();
                // The username comes from the label filled in onCreate, not from an editable
                // field, so the request always names the current user.
                params.addBodyParameter("username", userName.getText().toString());
                params.addBodyParameter("oldpassword", edtOldPwd.getText().toString());
                params.addBodyParameter("newpassword", edtNewPwd.getText().toString());
                params.addBodyParameter("emailnew", edtEmail.getText().toString());
                // The reply is parsed as RetData of a RuleBean list, but only its status flag and
                // message are read.
                MyXUtil.sendPostReq(ServerSetting.URLS.get("edit_user"), params, new TypeReference<RetData<List<RuleBean>>>() {
                        },
                        new MyXUtil.SuccessCallBackListener<RetData<List<RuleBean>>>() {
                            @Override
                            public void successData(RetData<List<RuleBean>> successData) {
                                ad.dismiss();
                                if (successData.isStatus()) {
                                    // Dropping the in-memory user together with the stored values
                                    // means the app no longer holds the old login once the change
                                    // succeeds.
                                    App.getInstance().setUser(null);
                                    SharedPreferences sp = getSharedPreferences("ZHLY", MODE_PRIVATE);
                                    //清楚缓存数据
                                    SharedPreferences.Editor editor = sp.edit();
                                    // The keys are overwritten with empty strings rather than
                                    // removed, so readers see "" instead of a missing key.
                                    editor.putString("uid", "");
                                    editor.putString("username", "");
                                    editor.putString("email", "");
                                    editor.putString("regcode", "");
                                    // commit() writes synchronously, so the cleared values are
                                    // stored before the login screen starts.
                                    editor.commit();
                                    // This activity is not finished, so it stays on the back stack
                                    // beneath the login screen.
                                    startActivity(new Intent(UserInfoUpActivity.this, LoginActivity.class));
                                    Toast.makeText(UserInfoUpActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserInfoUpActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failed() {
                                // A failed request only closes the dialog, with no message, and
                                // the typed fields stay filled for another try.
                                ad.dismiss();
                            }
                        }
                );
            }
        });
    }
}
