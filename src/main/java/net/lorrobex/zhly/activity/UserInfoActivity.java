/*
 * User-centre screen showing the app version, the logged-in user's name and referral code, and
 * entries for login, credits, rules, profile editing, update checking and sharing. Login state
 * lives in App's current user, and onResume reads it each time the screen comes back. When that
 * user has no referral code, a Volley request fetches one and stores it on the user and in the
 * "ZHLY" preferences. Logout clears App's user, removes any valid ShareSDK platform
 * authorisations, blanks the saved preference keys and closes the screen. ShareSDK is started in
 * onCreate and stopped in onDestroy.
 */
package net.lorrobex.zhly.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.update.UpdateChecker;
import net.lorrobex.zhly.view.AlertDialog;

import org.json.JSONObject;

public class UserInfoActivity extends FragmentActivity {
    private static final int THUMB_SIZE = 150;
    private boolean isInstalledWeibo;
    private Bitmap logo;
    private PopupWindow mPopupWindow1;
    private ImageView setting_headIv;
    private TextView setting_nameTv;
    private TextView title;
    private TextView version, user_center_bind_tel_tv;
    private String recommendCode = "";
    private int mShareType = SHARE_CLIENT;
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_user_center);
        version = (TextView) findViewById(R.id.version);
        // getPackageInfo declares a checked exception. On failure the version label keeps the text
        // set in the layout.
        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            version.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(App.getInstance(), "正在检查，请稍后",
                        Toast.LENGTH_SHORT).show();
                UpdateChecker.checkForDialog(UserInfoActivity.this,
                        ServerSetting.URLS.get("get_version"), true);
            }
        });
        setting_nameTv = (TextView) findViewById(R.id.setting_nameTv);
        user_center_bind_tel_tv = (TextView) findViewById(R.id.user_center_bind_tel_tv);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setting_headIv = (ImageView) findViewById(R.id.setting_headIv);
        // Tapping the avatar opens login. onResume makes the avatar unclickable once a user is
        // present.
        findViewById(R.id.setting_headIv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserInfoActivity.this,
                                LoginActivity.class));
                    }
                });
        findViewById(R.id.user_center_jifen_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserInfoActivity.this,
                                CreditsActivity.class).putExtra("title",
                                "积分查询"));
                    }

                });
        findViewById(R.id.user_center_exit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // App's user is cleared first. Each platform account is removed only when
                        // its authorisation is still valid.
                        App.getInstance().setUser(null);
                        Platform weibo = new SinaWeibo(UserInfoActivity.this);
                        Platform wechat = new Wechat(UserInfoActivity.this);
                        Platform qzone = new QZone(UserInfoActivity.this);
                        if (weibo.isAuthValid()) {
                            weibo.removeAccount();
                        }
                        if (wechat.isAuthValid()) {
                            wechat.removeAccount();
                        }
                        if (qzone.isAuthValid()) {
                            qzone.removeAccount();
                        }
                        // The keys are overwritten with empty strings rather than removed, so
                        // readers find "" instead of a missing key.
                        SharedPreferences sp = getSharedPreferences("ZHLY", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("uid", "");
                        editor.putString("username", "");
                        editor.putString("email", "");
                        editor.putString("password", "");
                        editor.putString("regcode", "");
                        editor.commit();
                        finish();
                    }
                });
        findViewById(R.id.user_center_order_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserInfoActivity.this,
                                RuleActivity.class).putExtra("title", "积分规则"));
                    }
                });
        findViewById(R.id.user_center_jifenstore_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(App.getInstance(), "建设中，敬请期待...", Toast.LENGTH_SHORT).show();
                    }
                });
        findViewById(R.id.user_center_bind_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShare();
                    }
                });
        // Profile editing is guarded by a login check here, while the credits and rules entries
        // open without one.
        findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getCurrentUser() == null) {
                    Toast.makeText(App.getInstance(), "请先登录", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                startActivity(new Intent(UserInfoActivity.this,
                        UserInfoUpActivity.class).putExtra("title", "修改个人资料"));

            }
        });
    }

    // 分享
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=net.lorrobex.zhly");
        // The referral suffix is added only for a logged-in user. For example, regcode "AB12"
        // gives the text "快来扫一扫,注册请填写推荐码：AB12".
        String code = "";
        if (App.getInstance().getCurrentUser() != null) {
            code = ",注册请填写推荐码："
                    + App.getInstance().getCurrentUser().getRegcode();
        }
        oks.setText("快来扫一扫" + code);
        oks.setImageUrl("http://app.example/Data/Uploads/APK/qrcode.jpg");
        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=net.lorrobex.zhly");
        oks.setComment("接地气的新闻");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=net.lorrobex.zhly");
        oks.show(this);
        oks.setCallback(new OneKeyShareCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no user, the views keep their layout defaults and no request is made.
        if (App.getInstance().getCurrentUser() != null) {
            setting_headIv.setClickable(false);
            setting_headIv.setImageDrawable(getResources().getDrawable(
                    R.drawable.qq));
            setting_nameTv.setText(App.getInstance().getCurrentUser().getUsername());
            setting_nameTv.setTextColor(getResources().getColorStateList(
                    R.color.white));
            findViewById(R.id.user_center_exit_btn).setVisibility(View.VISIBLE);
            // Both an empty and a null regcode lead to a fetch. The literal comes first in equals,
            // so a null regcode reaches the null test without throwing.
            if ("".equals(App.getInstance().getCurrentUser().getRegcode())
                    || App.getInstance().getCurrentUser().getRegcode() == null) {
                final AlertDialog ad = new AlertDialog(this);
                // With uid "15", the final URL is the create_regcode entry followed by "?uid=15".
                String params = "?uid="
                        + App.getInstance().getCurrentUser().getUid();
                String url = ServerSetting.URLS.get("create_regcode") + params;
                // In Volley, passing null as the JSON body makes this constructor send a GET.
                JsonObjectRequest req = new JsonObjectRequest(url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is parsed again with fastjson from its string form into
                        // RetData<String>, whose data is the new code.
                        RetData<String> retData = JSON.parseObject(
                                response.toString(),
                                new TypeReference<RetData<String>>() {
                                });
                        // The code is saved to preferences, set on the current user so the next
                        // onResume skips this request, and shown in the label.
                        SharedPreferences sp = getSharedPreferences("ZHLY", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("regcode", retData.getData());
                        editor.commit();
                        App.getInstance().getCurrentUser()
                                .setRegcode(retData.getData());
                        user_center_bind_tel_tv.setText(retData.getData());
                        ad.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error only a log line is written and the dialog is dismissed. regcode
                        // stays empty, so the next onResume asks again.
                        VolleyLog.e("Error: ", error.getMessage());
                        ad.dismiss();
                    }
                });
                // The marker only labels the request in Volley's debug event log.
                req.addMarker("get_comment_list");
                App.getInstance().addToRequestQueue(req);
            } else {
                user_center_bind_tel_tv.setText(App.getInstance().getCurrentUser()
                        .getRegcode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK before the superclass tears the activity down, pairing with initSDK in
        // onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * Receives share results from OnekeyShare. The toast goes through runOnUiThread, so it shows
     * on the main thread whichever thread delivers the callback.
     */
    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            runOnUiThread(() -> Toast.makeText(UserInfoActivity.this, plat.getName(), Toast.LENGTH_SHORT).show());
            // Returns early when no user is logged in, after the platform name has been shown.
            if (App.getInstance().getCurrentUser() == null) {
                return;
            }
            if ("SinaWeibo".equals(plat.getName())) {
            } else if ("QZone".equals(plat.getName())) {
            } else if ("Wechat".equals(plat.getName())) {
            }
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            // Errors are only printed to the log; the user sees no message.
            t.printStackTrace();
        }

        @Override
        public void onCancel(Platform plat, int action) {
        }
    }

}
