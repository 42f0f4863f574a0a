// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: turns a request into another call form (e.g. an Observable).
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, E> {

    E adapt(Request<T, ? extends Request> request, AdapterParam param);
}
