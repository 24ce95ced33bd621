/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served by any registry):
 * a WebView whose page calls native handlers by name. At each page's end it gives the page a
 * "WebViewJavascriptBridge" object; its callHandler(name, data, callback) reaches the native side
 * through the "BridgeNative" interface, the handler registered under that name (else the default
 * handler) runs on the main thread, and its answer goes back to the page's callback.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCRIPT = "if(!window.WebViewJavascriptBridge){window.WebViewJavascriptBridge={n:0,cbs:{},"
            + "callHandler:function(name,data,cb){var id='cb_'+(++this.n);this.cbs[id]=cb;"
            + "BridgeNative.send(name,typeof data=='string'?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var cb=this.cbs[id];delete this.cbs[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));}";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Native(), "BridgeNative");
        setWebViewClient(new WebViewClient());
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** The page's links and loads go to this client; the bridge is given to each page at its end. */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
                view.evaluateJavascript(SCRIPT, null);
            }
        });
    }

    /** What the page's script calls; it arrives off the main thread. */
    public class Native {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            evaluateJavascript("WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId)
                                    + "," + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
