package com.norsabex.sdk.common.network;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeRequest implementation named by {@link UmeSDK#UME_SDK_REQUEST_NETWORK}, created on first use.
 */
public class UmeNetWork {
    private static IUmeRequest instance;

    public static IUmeRequest getInstance() {
        if (instance == null) {
            instance = (IUmeRequest) UmeSDK.newInstance(UmeSDK.UME_SDK_REQUEST_NETWORK);
        }
        return instance;
    }
}
