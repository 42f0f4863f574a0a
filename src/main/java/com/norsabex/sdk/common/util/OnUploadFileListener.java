/*
 * Callback for the uploadFile variants: success receives the nested FileInfo, failure a message
 * string.
 */
package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;

public interface OnUploadFileListener {
    void onUploadSuccess(S2cFileUploadResponse.FileInfo fileInfo);
    void onUploadError(String errorMessage);
}
