package com.norsabex.sdk.common.router;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeRouter implementation named by {@link UmeSDK#UME_SDK_INIT_UMEROTER}, created on first use.
 */
public class UmeRouter {
    private static IUmeRouter instance;

    public static IUmeRouter getInstance() {
        if (instance == null) {
            instance = (IUmeRouter) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_UMEROTER);
        }
        return instance;
    }
}
