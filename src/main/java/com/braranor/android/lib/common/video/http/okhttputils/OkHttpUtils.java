/*
 * Holds one lazily created OkHttp client and a main-thread handler that request classes use to
 * post callbacks; get builds a new GET request for a URL.
 */
package com.braranor.android.lib.common.video.http.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.braranor.android.lib.common.video.http.okhttputils.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client for the video downloads; callbacks are delivered on the main thread.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;

    public Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
