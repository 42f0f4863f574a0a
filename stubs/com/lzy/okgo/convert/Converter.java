// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: turns a raw okhttp response into T.
package com.lzy.okgo.convert;

public interface Converter<T> {

    /** Runs on the worker thread that received the response. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
