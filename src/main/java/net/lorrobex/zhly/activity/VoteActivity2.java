/*
 * Opens a server page in a bridge WebView and answers its "submitFromWeb" call with the current
 * user's encrypted uid. The "url" extra is a path appended to ServerSetting.SERVER, and the
 * "title" extra fills the header. When no user is signed in, the handler opens the login screen
 * and replies "0". Messages that name no registered handler only reach the default handler, which
 * logs them.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.utl.AesEncryptionUtil;

public class VoteActivity2 extends Activity {
    private final String TAG = "VoteActivity2";
    BridgeWebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote2);
        webView = (BridgeWebView) findViewById(R.id.webView);
        title = (TextView) findViewById(R.id.title);

        // The extra is a path joined onto SERVER; if the extra were missing, Java string
        // concatenation would append the text "null".
        webView.loadUrl(ServerSetting.SERVER + getIntent().getStringExtra("url"));
        title.setText(getIntent().getStringExtra("title"));
        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This handler only logs and never calls function, so the page gets no reply to
                // unnamed messages.
                Log.i(TAG, "handler = submitFromWeb, data from web3 = " + data);
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        //该接口是提供给JS调用的,注册handler,JS通过名字可以调用到当前的handler方法.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Both branches below overwrite this empty value, so the page never receives "".
                String rtrnStr = "";
                if (App.getInstance().getCurrentUser() == null){//跳转登录页面
                    startActivity(new Intent(VoteActivity2.this, LoginActivity.class));
                    rtrnStr = "0";
                    // As in the other vote screen, "0" goes back at once while the login screen is
                    // still opening.
                    Toast.makeText(VoteActivity2.this,"请先登录，再投票哦",Toast.LENGTH_SHORT).show();
                }else{
                    // The page receives the uid only after AesEncryptionUtil encrypts it with the
                    // fixed key and IV strings, never the raw uid; it tells this apart from the
                    // not-signed-in reply "0".
                    rtrnStr = AesEncryptionUtil.encrypt(App.getInstance().getCurrentUser().getUid(), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
                }
                function.onCallBack(rtrnStr);
            }

        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoteActivity2.this.finish();
            }
        });
    }
}
