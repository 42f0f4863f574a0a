/*
 * Concrete progress type used by the OkHttp download callbacks.
 */
package com.braranor.android.lib.common.video.http.manager.okhttp;

import com.braranor.android.lib.common.video.http.manager.common.BaseNetLoading;

public class OkhttpNetLoading extends BaseNetLoading<OkhttpNetLoading> {
}
