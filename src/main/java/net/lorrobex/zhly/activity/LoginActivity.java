package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.User;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Logs a user in through the server and keeps the user in App and the "ZHLY" preferences.
 */
public class LoginActivity extends Activity {
    private EditText edtUserName;
    private EditText edtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edtPwd.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    login("username=" + encode(edtUserName.getText().toString())
                            + "&password=" + encode(edtPwd.getText().toString()));
                }
            }
        });
    }

    /** Logs in with these parameters; the answer's message is shown when it fails. */
    private void login(String params) {
        MyXUtil.sendGetReq(ServerSetting.URLS.get("login"), params, new TypeReference<RetData<User>>() {
        }, new MyXUtil.SuccessCallBackListener<RetData<User>>() {
            @Override
            public void successData(RetData<User> successData) {
                if (successData.isStatus()) {
                    loggedIn(successData.getData());
                } else {
                    Toast.makeText(LoginActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loggedIn(User user) {
        App.getInstance().setUser(user);
        SharedPreferences.Editor editor = getSharedPreferences("ZHLY", 0).edit();
        editor.putString("uid", user.getUid());
        editor.putString("username", user.getUsername());
        editor.putString("email", user.getEmail());
        editor.commit();
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
