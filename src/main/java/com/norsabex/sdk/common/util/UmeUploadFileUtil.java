package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUploadFileUtil implementation named by {@link UmeSDK#UME_SDK_INIT_UPLOADFILE}, created on first use.
 */
public class UmeUploadFileUtil {
    private static IUploadFileUtil instance;

    public static IUploadFileUtil getInstance() {
        if (instance == null) {
            instance = (IUploadFileUtil) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_UPLOADFILE);
        }
        return instance;
    }
}
