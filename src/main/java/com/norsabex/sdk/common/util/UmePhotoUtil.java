package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IPhotoUtil implementation named by {@link UmeSDK#UME_SDK_INIT_APHOTO}, created on first use.
 */
public class UmePhotoUtil {
    private static IPhotoUtil instance;

    public static IPhotoUtil getInstance() {
        if (instance == null) {
            instance = (IPhotoUtil) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_APHOTO);
        }
        return instance;
    }
}
