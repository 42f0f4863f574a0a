package com.norsabex.sdk.common.log;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeLog implementation named by {@link UmeSDK#UME_SDK_INIT_LOG}, created on first use.
 */
public class UmeLog {
    private static IUmeLog instance;

    public static IUmeLog getInstance() {
        if (instance == null) {
            instance = (IUmeLog) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_LOG);
        }
        return instance;
    }
}
