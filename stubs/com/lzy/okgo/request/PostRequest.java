// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: POST request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return build(new okhttp3.Request.Builder().url(url).post(generateRequestBody()));
    }
}
