package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IShareUtil implementation named by {@link UmeSDK#UME_SDK_INIT_SHAREUTIL}, created on first use.
 */
public class UmeShareUtil {
    private static IShareUtil instance;

    public static IShareUtil getInstance() {
        if (instance == null) {
            instance = (IShareUtil) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_SHAREUTIL);
        }
        return instance;
    }
}
