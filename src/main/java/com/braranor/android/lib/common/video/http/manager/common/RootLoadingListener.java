/*
 * Wraps a request's own listener so the cache forgets the request once it fails or completes, then
 * forwards each event unchanged.
 */
package com.braranor.android.lib.common.video.http.manager.common;

/**
 * Passes a request's results to its own listener and drops the request from the cache when it ends.
 */
public class RootLoadingListener implements NetLoadingListener {
    private final NetCache cache;
    private final BaseRequest<NetLoadingListener, ?> request;

    public RootLoadingListener(NetCache cache, BaseRequest<NetLoadingListener, ?> request) {
        this.cache = cache;
        this.request = request;
    }

    /**
     * Success alone leaves the request cached; removal waits for onComplete.
     */
    @Override
    public void onSuccess(BaseNetResponse response) {
        if (request.listener != null) {
            request.listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(BaseNetResponse response) {
        // Removed before the request's listener runs, so that listener already sees the cache
        // without the request.
        cache.removeRequest(request);
        if (request.listener != null) {
            request.listener.onFailure(response);
        }
    }

    @Override
    public void onComplete(BaseNetResponse response) {
        cache.removeRequest(request);
        if (request.listener != null) {
            request.listener.onComplete(response);
        }
    }
}
