package net.lorrobex.zhly.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.utl.ACache;

/**
 * GET and POST requests whose JSON answers are parsed and handed to the caller on the main thread.
 * Each GET answer is kept in ACache under its full URL and answers only when a later request fails;
 * with nothing kept, or for a POST, the listener's failed() is called instead.
 */
public class MyXUtil {
    public interface SuccessCallBackListener<T> {
        void successData(T successData);

        /** The request failed and no earlier answer is kept. */
        default void failed() {
        }
    }

    public static <T> void sendGetReq(String url, String params, final TypeReference<T> type,
                                      final SuccessCallBackListener<T> listener) {
        final String fullUrl = params == null ? url : url + "?" + params;
        final ACache cache = ACache.get(App.getInstance());
        new HttpUtils().send(HttpRequest.HttpMethod.GET, fullUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cache.put(fullUrl, responseInfo.result);
                listener.successData(JSON.parseObject(responseInfo.result, type));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                String kept = cache.getAsString(fullUrl);
                if (kept != null) {
                    listener.successData(JSON.parseObject(kept, type));
                } else {
                    listener.failed();
                }
            }
        });
    }

    /** Sends the params in a POST body, so that they stay out of the URL; nothing is kept. */
    public static <T> void sendPostReq(String url, RequestParams params, final TypeReference<T> type,
                                       final SuccessCallBackListener<T> listener) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listener.successData(JSON.parseObject(responseInfo.result, type));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.failed();
            }
        });
    }
}
