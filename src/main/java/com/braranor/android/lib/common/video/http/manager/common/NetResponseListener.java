/*
 * Receives a BaseNetResponse on success or on failure.
 */
package com.braranor.android.lib.common.video.http.manager.common;

public interface NetResponseListener {
    void onSuccess(BaseNetResponse response);

    void onFailure(BaseNetResponse response);

}
