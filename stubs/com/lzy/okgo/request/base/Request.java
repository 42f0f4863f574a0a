// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: request builder that runs the call and delivers the result.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    /** Milliseconds a cached body stays usable; negative means it never expires. */
    protected long cacheTime = -1;
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    protected abstract okhttp3.Request generateRequest();

    /** Adds the headers and the tag to a builder already holding url and method. */
    protected okhttp3.Request build(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.tag(tag).build();
    }

    /** A new okhttp call on OkGo's client each time. */
    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    public <E> E adapt(AdapterParam param, CallAdapter<T, E> adapter) {
        return adapter.adapt(this, param);
    }

    /**
     * Runs the call on okhttp's dispatcher. onStart comes first; the body is converted on the
     * worker thread; then onSuccess (or onCacheSuccess / onError) and onFinish run on the main
     * thread. An HTTP error status, a transport failure and a conversion failure all end in
     * onError. With REQUEST_FAILED_READ_CACHE a good body is kept under cacheKey and a failure
     * falls back to it.
     */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(this));
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                if (!rawResponse.isSuccessful()) {
                    rawResponse.close();
                    fail(callback, call, rawResponse, new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()));
                    return;
                }
                try {
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null) {
                        rawResponse = CacheManager.getInstance().save(cacheKey, rawResponse);
                    }
                    T body = callback.convertResponse(rawResponse);
                    deliver(callback, Response.success(false, body, call, rawResponse));
                } catch (Throwable t) {
                    fail(callback, call, rawResponse, t);
                }
            }
        });
    }

    private void fail(Callback<T> callback, Call call, okhttp3.Response rawResponse, Throwable throwable) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null) {
            okhttp3.Response cached = CacheManager.getInstance().get(cacheKey, cacheTime, call.request());
            if (cached != null) {
                try {
                    deliver(callback, Response.success(true, callback.convertResponse(cached), call, cached));
                    return;
                } catch (Throwable ignored) {
                    // an unreadable cached body counts as no cache
                }
            }
        }
        deliver(callback, Response.error(false, call, rawResponse, throwable));
    }

    private void deliver(Callback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (!response.isSuccessful()) {
                callback.onError(response);
            } else if (response.isFromCache()) {
                callback.onCacheSuccess(response);
            } else {
                callback.onSuccess(response);
            }
            callback.onFinish();
        });
    }
}
