/*
 * Logs users in either with name and password or through a third-party platform, and both paths
 * end in login. login sends the parameters to the server's "login" URL and, on success, hands the
 * user to loggedIn, which saves it and closes the screen. For a platform, the listener moves to
 * the UI thread before it calls login with reg_type and sign. It also passes in offerBinding to
 * run when the server refuses. Registration runs for a result, and the name and password it
 * returns fill in the fields.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.TypeReference;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.User;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;

import java.util.HashMap;

/**
 * Logs a user in through the server and keeps the user in App and the "ZHLY" preferences. A new
 * user registers in RegisterActivity, whose name and password come back here. A third-party
 * sign-in logs in the account bound to it, or leads to RegisterActivity to bind one: a new
 * account (which 0) or an existing one (which 1), with its reg_type and the platform's account
 * id as the sign.
 */
public class LoginActivity extends Activity {
    /**
     * Request code for RegisterActivity; onActivityResult acts only on this code.
     */
    private static final int REGISTER = 1;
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
                // Both fields are required before a request is sent. The name is checked first, so
                // when both are empty only the name message shows.
                if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edtPwd.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are encoded because they go straight into the query string.
                    // notBound is null, so a refused login shows the server's message.
                    login("username=" + RegisterActivity.encodeParam(edtUserName.getText().toString())
                            + "&password=" + RegisterActivity.encodeParam(edtPwd.getText().toString()), null);
                }
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER);
            }
        });
        // The third argument is the reg_type the server receives for each platform: "2", "3" or
        // "4".
        signInWith(R.id.tvWeixin, new Wechat(this), "2");
        signInWith(R.id.tvQq, new QZone(this), "3");
        signInWith(R.id.tvWeibo, new SinaWeibo(this), "4");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled registration leaves the fields as they are; data is read only when the
        // result is RESULT_OK.
        if (requestCode == REGISTER && resultCode == RESULT_OK) {
            edtUserName.setText(data.getStringExtra("userName"));
            edtPwd.setText(data.getStringExtra("userPassword"));
        }
    }

    /** The button signs in with the platform, then logs in the account bound to it or offers to bind one. */
    private void signInWith(int button, final Platform platform, final String regType) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // The platform's own account id is the sign that tells the server which bound
                // account to log in.
                final String sign = plat.getDb().getUserId();
                // Moved to the UI thread, where the toast or the binding dialog that may follow
                // has to show.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // login runs notBound whenever status is false, so any refusal here, not
                        // only an unbound account, leads to offerBinding.
                        login("reg_type=" + regType + "&sign=" + RegisterActivity.encodeParam(sign), new Runnable() {
                            @Override
                            public void run() {
                                offerBinding(regType, sign);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                toastOnUiThread("授权失败");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                toastOnUiThread("取消授权");
            }
        });
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showUser(null) starts authorization and asks for the signed-in user's own
                // account; the result arrives through the listener set above.
                platform.showUser(null);
            }
        });
    }

    /** A new account (which 0) or an existing one (which 1) to bind to the platform's account. */
    private void offerBinding(final String regType, final String sign) {
        // Picking an item starts RegisterActivity without waiting for a result, so
        // onActivityResult never fills the fields from this path.
        new AlertDialog.Builder(this).setTitle("绑定账号")
                .setItems(new String[]{"注册新账号并绑定", "绑定已有账号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                                .putExtra("regType", regType).putExtra("which", which).putExtra("sign", sign));
                    }
                }).show();
    }

    private void toastOnUiThread(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Logs in with these parameters; when that fails, notBound runs, or else the answer's message shows. */
    private void login(String params, final Runnable notBound) {
        MyXUtil.sendGetReq(ServerSetting.URLS.get("login"), params, new TypeReference<RetData<User>>() {
        }, new MyXUtil.SuccessCallBackListener<RetData<User>>() {
            @Override
            public void successData(RetData<User> successData) {
                // status alone decides the path; the server's message shows only when there is no
                // notBound step, as in a name and password login.
                if (successData.isStatus()) {
                    loggedIn(successData.getData());
                } else if (notBound != null) {
                    notBound.run();
                } else {
                    Toast.makeText(LoginActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Saves only uid, username and email; App.onCreate reads these keys on the next start.
     */
    private void loggedIn(User user) {
        App.getInstance().setUser(user);
        SharedPreferences.Editor editor = getSharedPreferences("ZHLY", MODE_PRIVATE).edit();
        editor.putString("uid", user.getUid());
        editor.putString("username", user.getUsername());
        editor.putString("email", user.getEmail());
        // commit writes synchronously, so the saved user is on disk before the screen closes.
        editor.commit();
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
