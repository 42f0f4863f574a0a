/*
 * Abstract contract for a chained POST request on top of OkGo's PostRequest, which receives the
 * URL through the constructor. The configuration methods return the builder so calls can be
 * chained. The request is started by a callback method (doRequest, request, cacheRequest) or by
 * the RxJava method doRxRequest; subclasses supply all of them.
 */
package com.norsabex.sdk.common.network.builder;

import android.app.Activity;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;
import com.norsabex.sdk.common.network.lifecycle.ActivityEvent;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public abstract class IParamBuilder<T> extends PostRequest<T> {

    public IParamBuilder(String url) {
        super(url);
    }


    public abstract String doRequest(final Callback<T> callback);

    public abstract String request(final Callback<T> callback);

    public abstract void cacheRequest(String cacheKey, Callback<T> callback);

    /**
     * The Type argument is the only full type information this path receives; erasure hides T at
     * runtime.
     */
    public abstract Observable<T> doRxRequest(Type type);

    public abstract IParamBuilder<T> data(Object data);

    public abstract IParamBuilder<T> rname(String rname);

    public abstract IParamBuilder<T> key(String key);

    public abstract IParamBuilder<T> version(String version);

    public abstract IParamBuilder<T> pid(String pid);

    public abstract IParamBuilder<T> cacheTime(int cacheTime);

    public abstract IParamBuilder<T> putHeader(String key, String value);

    public abstract IParamBuilder<T> autoCancel();

    public abstract IParamBuilder<T> autoCancel(Activity activity);

    public abstract IParamBuilder<T> autoCancel(Activity activity, ActivityEvent event);

    public abstract IParamBuilder<T> showLoading(boolean show);

    public abstract IParamBuilder<T> blockHint(BlockHintStrategy blockHintStrategy);

}
