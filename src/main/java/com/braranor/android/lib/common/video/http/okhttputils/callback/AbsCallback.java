package com.braranor.android.lib.common.video.http.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request does with its response: parseResponse runs on the network thread, the rest on the
 * main thread. A failed request gets onFailure only; a parsed one onSuccess, then onComplete.
 */
public abstract class AbsCallback<T> {

    public abstract T parseResponse(Response response) throws Exception;

    public abstract void onSuccess(boolean isSuccess, T data, Response response);

    public void onFailure(boolean isSuccess, Call call, Response response, Exception e) {
    }

    public void onComplete(boolean isSuccess, T data, Call call, Response response, Exception e) {
    }

    public void onUploadProgress(long current, long total, float progress, long speed) {
    }

    public void onDownloadProgress(long current, long total, float progress, long speed) {
    }
}
