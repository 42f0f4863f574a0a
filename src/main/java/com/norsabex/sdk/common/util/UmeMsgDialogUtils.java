package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IMsgDialogUtils implementation named by {@link UmeSDK#UME_SDK_INIT_MSGDIALOGUTILS}, created on first use.
 */
public class UmeMsgDialogUtils {
    private static IMsgDialogUtils instance;

    public static IMsgDialogUtils getInstance() {
        if (instance == null) {
            instance = (IMsgDialogUtils) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_MSGDIALOGUTILS);
        }
        return instance;
    }
}
