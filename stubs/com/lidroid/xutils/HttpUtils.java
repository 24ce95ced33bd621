/*
 * Stand-in for xUtils' HttpUtils (not served by any registry): a small working replacement with
 * the members the app calls. It sends the request on a background thread with HttpURLConnection
 * and answers on the main thread. Like xUtils, it sends the text of parameters (spaces, Chinese...)
 * percent-encoded.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Percent-encodes (UTF-8) what a URL can't carry as it is: spaces, controls, non-ASCII. */
    static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    public void send(final HttpRequest.HttpMethod method, final String url,
                     final RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** Sends the params, if any, as a form-encoded body. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(encode(url)).openConnection();
                    c.setRequestMethod(method.name());
                    // xUtils waits 15 seconds by default; this stub gives connecting and reading
                    // 10 seconds each.
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    if (params != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = c.getResponseCode();
                    // xUtils counts any status below 300 as success; here only 200 reaches
                    // onSuccess, so a 201 or 204 answer goes to onFailure.
                    if (code != 200) {
                        fail(new HttpException(code, c.getResponseMessage()));
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    final ResponseInfo<String> info = new ResponseInfo<String>(code, out.toString("UTF-8"));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(new HttpException(0, String.valueOf(e)));
                }
            }

            private void fail(final HttpException error) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, error.getMessage());
                    }
                });
            }
        }).start();
    }

}
