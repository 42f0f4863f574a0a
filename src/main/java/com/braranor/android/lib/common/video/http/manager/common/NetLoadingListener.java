/*
 * Response listener with an extra callback for completion.
 */
package com.braranor.android.lib.common.video.http.manager.common;

//继承结果回调，另加完成回调
public interface NetLoadingListener extends NetResponseListener {
    void onComplete(BaseNetResponse response);
}
