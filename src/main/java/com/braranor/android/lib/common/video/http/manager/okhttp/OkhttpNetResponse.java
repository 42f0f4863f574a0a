package com.braranor.android.lib.common.video.http.manager.okhttp;

import com.braranor.android.lib.common.video.http.manager.common.BaseNetResponse;

import okhttp3.Response;

/**
 * Result of an OkHttp request, with the raw Response.
 */
public class OkhttpNetResponse extends BaseNetResponse<Response, OkhttpNetResponse> {
}
