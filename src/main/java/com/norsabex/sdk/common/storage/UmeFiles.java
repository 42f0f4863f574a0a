package com.norsabex.sdk.common.storage;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeFiles implementation named by {@link UmeSDK#UME_SDK_INIT_UMEFILES}, created on first use.
 */
public class UmeFiles {
    private static IUmeFiles instance;

    public static IUmeFiles getInstance() {
        if (instance == null) {
            instance = (IUmeFiles) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_UMEFILES);
        }
        return instance;
    }
}
