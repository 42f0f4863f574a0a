package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IDialogUtil implementation named by {@link UmeSDK#UME_SDK_INIT_DIALOGUTIL}, created on first use.
 */
public class UmeDialogUtil {
    private static IDialogUtil instance;

    public static IDialogUtil getInstance() {
        if (instance == null) {
            instance = (IDialogUtil) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_DIALOGUTIL);
        }
        return instance;
    }
}
