/*
 * Callback for uploadBase64Pic: success receives the whole response, failure a message string.
 */
package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;

public interface OnUploadBase64istener {
        void onUploadSuccess(S2cFileUploadResponse s2cFileUploadResponse);
        void onUploadError(String errorMessage);
    }
