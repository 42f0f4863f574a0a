package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the ICountlyHelper implementation named by {@link UmeSDK#UME_SDK_INIT_COUNTLYHELPER}, created on first use.
 */
public class UmeCountlyHelper {
    private static ICountlyHelper instance;

    public static ICountlyHelper getInstance() {
        if (instance == null) {
            instance = (ICountlyHelper) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_COUNTLYHELPER);
        }
        return instance;
    }
}
