package com.norsabex.sdk.common.weex;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeWeex implementation named by {@link UmeSDK#UME_SDK_INIT_WEEX}, created on first use.
 */
public class UmeWeex {
    private static IUmeWeex instance;

    public static IUmeWeex getInstance() {
        if (instance == null) {
            instance = (IUmeWeex) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_WEEX);
        }
        return instance;
    }
}
