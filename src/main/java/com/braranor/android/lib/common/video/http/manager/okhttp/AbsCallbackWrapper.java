package com.braranor.android.lib.common.video.http.manager.okhttp;

import com.braranor.android.lib.common.video.http.okhttputils.callback.AbsCallback;

/**
 * An OkHttp callback that reports to a listener of the net layer under a request id.
 */
public abstract class AbsCallbackWrapper<L, T> extends AbsCallback<T> {
    private final L listener;
    public Integer requestId;

    public AbsCallbackWrapper(L listener, Integer requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    public L getListener() {
        return listener;
    }
}
