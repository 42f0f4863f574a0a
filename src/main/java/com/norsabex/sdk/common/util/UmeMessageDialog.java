package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IMessageDialog implementation named by {@link UmeSDK#UME_SDK_INIT_MESSAGEDIALOG}, created on first use.
 */
public class UmeMessageDialog {
    private static IMessageDialog instance;

    public static IMessageDialog getInstance() {
        if (instance == null) {
            instance = (IMessageDialog) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_MESSAGEDIALOG);
        }
        return instance;
    }
}
