package com.norsabex.sdk.common.network;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeRequestManager implementation named by {@link UmeSDK#UME_SDK_INIT_REQUESTMANGER}, created on first use.
 */
public class UmeRequestManager {
    private static IUmeRequestManager instance;

    public static IUmeRequestManager getInstance() {
        if (instance == null) {
            instance = (IUmeRequestManager) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_REQUESTMANGER);
        }
        return instance;
    }
}
