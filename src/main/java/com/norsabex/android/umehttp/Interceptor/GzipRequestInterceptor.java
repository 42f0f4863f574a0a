/*
 * Implements an OkHttp interceptor that swaps the request body for a wrapper that compresses the
 * original bytes while they are written. The request then continues down the chain.
 */
package com.norsabex.android.umehttp.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends request bodies gzipped, marked Content-Encoding: gzip. Requests without a body, or
 * already encoded, go out as they are.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The Content-Encoding check keeps an already encoded body from being compressed twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        // Same method and content type, new body and header.
        Request gzipped = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), gzip(request.body()))
                .build();
        return chain.proceed(gzipped);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 because the compressed size is unknown until written; OkHttp then sends the
                // body chunked.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer; without it the body would end truncated.
                gzipSink.close();
            }
        };
    }
}
