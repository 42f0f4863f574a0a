package com.norsabex.sdk.common.chat;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IChatHelper implementation named by {@link UmeSDK#UME_SDK_INIT_CHATHRLPER}, created on first use.
 */
public class ChatHelper {
    private static IChatHelper instance;

    public static IChatHelper getInstance() {
        if (instance == null) {
            instance = (IChatHelper) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_CHATHRLPER);
        }
        return instance;
    }
}
