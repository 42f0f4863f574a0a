package com.norsabex.sdk.common.config;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeSystem implementation named by {@link UmeSDK#UME_SDK_INIT_UMESYSTERM}, created on first use.
 */
public class UmeSystem {
    private static IUmeSystem instance;

    public static IUmeSystem getInstance() {
        if (instance == null) {
            instance = (IUmeSystem) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_UMESYSTERM);
        }
        return instance;
    }
}
