/*
 * Runs a GET on the shared OkHttp client. The network thread checks the status and lets the
 * callback parse the body, then posts the outcome to the main thread through the shared handler.
 * Each call ends in one of two deliveries: onFailure, or onSuccess followed by onComplete.
 */
package com.braranor.android.lib.common.video.http.okhttputils.request;

import com.braranor.android.lib.common.video.http.okhttputils.OkHttpUtils;
import com.braranor.android.lib.common.video.http.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET whose body the callback parses on the network thread; success and failure are delivered on
 * the main thread.
 */
public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors arrive with no response, so onFailure gets null for it.
                sendFailure(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status fails without parsing, with a null exception.
                if (!response.isSuccessful()) {
                    response.close();
                    sendFailure(callback, call, response, null);
                    return;
                }
                T data;
                try {
                    data = callback.parseResponse(response);
                } catch (Exception e) {
                    sendFailure(callback, call, response, e);
                    return;
                } finally {
                    // Runs on every path, including after a throw, so the body is already consumed
                    // or closed by the time the main-thread callbacks run; they should use the
                    // Response only for its status and headers.
                    response.close();
                }
                // A parser returning null counts as a failure with no exception.
                if (data == null) {
                    sendFailure(callback, call, response, null);
                    return;
                }
                sendSuccess(callback, data, call, response);
            }
        });
    }

    private static <T> void sendFailure(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.getInstance().delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(false, call, response, e);
            }
        });
    }

    private static <T> void sendSuccess(final AbsCallback<T> callback, final T data, final Call call, final Response response) {
        OkHttpUtils.getInstance().delivery.post(new Runnable() {
            @Override
            public void run() {
                // Both run in one posted task, so nothing else on the main thread runs between
                // them.
                callback.onSuccess(true, data, response);
                callback.onComplete(true, data, call, response, null);
            }
        });
    }
}
