/*
 * Shows a web page in a bridge-enabled WebView and answers the page's "submitFromWeb" call with
 * the login state. The URL and title come from the intent extras "url" and "title". The handler
 * replies "1" when a user is signed in, and otherwise opens the login screen and replies "0". The
 * nested client keeps every link inside the same view.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;

public class VoteActivity extends Activity {
    private TextView title;
    protected BridgeWebView wbvDisc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);

        title = (TextView) findViewById(R.id.title);
        wbvDisc = (BridgeWebView) findViewById(R.id.wbvDisc);
        WebSettings webSettings = wbvDisc.getSettings();
        // JavaScript must be on for the page to call the registered bridge handler.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        wbvDisc.setWebViewClient(new webViewClient());
        String url = getIntent().getStringExtra("url");
        // The "url" extra is loaded exactly as given, with no server prefix added.
        wbvDisc.loadUrl(url);
        title.setText(getIntent().getStringExtra("title"));
        // The data sent by the page is ignored; only the reply string matters to it.
        wbvDisc.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String rtrnStr = "1";
                // The reply "0" is sent straight away, before the user has logged in, so the page
                // must ask again after login.
                if (App.getInstance().getCurrentUser() == null){//跳转登录页面
                    startActivity(new Intent(VoteActivity.this, LoginActivity.class));
                    rtrnStr = "0";
                    Toast.makeText(VoteActivity.this,"请先登录，再投票哦",Toast.LENGTH_SHORT).show();
                }
                function.onCallBack(rtrnStr);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoteActivity.this.finish();
            }
        });
    }

    /**
     * Loading the URL itself and returning true keeps every link inside this WebView instead of
     * handing it to an outside browser.
     */
    class webViewClient extends WebViewClient {//让超链接在当前webview上刷新加载新的URL，而不调用系统浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
