// Stand-in for OkRx2 (com.lzy.net:okrx2, not served), over okhttp3 and RxJava 2: the request as an Observable of its converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    /** Emits the body made by the request's converter; an HTTP error status is an error. */
    @Override
    public Observable<T> adapt(Request<T, ? extends Request> request, AdapterParam param) {
        Observable<T> observable = Observable.create(emitter -> {
            Call call = request.getRawCall();
            emitter.setCancellable(call::cancel);
            okhttp3.Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            T body;
            try {
                body = request.getConverter().convertResponse(response);
            } catch (Exception e) {
                throw e;
            } catch (Throwable t) {
                throw new Exception(t);
            }
            emitter.onNext(body);
            emitter.onComplete();
        });
        return param.isAsync ? observable.subscribeOn(Schedulers.io()) : observable;
    }
}
