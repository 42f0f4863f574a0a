package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the ISysProgress implementation named by {@link UmeSDK#UME_SDK_INIT_SYSPROGRESS}, created on first use.
 */
public class UmeSysProgress {
    private static ISysProgress instance;

    public static ISysProgress getInstance() {
        if (instance == null) {
            instance = (ISysProgress) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_SYSPROGRESS);
        }
        return instance;
    }
}
