package com.norsabex.sdk.common.util;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IActivityStackManager implementation named by {@link UmeSDK#UME_SDK_INIT_ACTIVITYSTACKMANAGER}, created on first use.
 */
public class ActivityStackManager {
    private static IActivityStackManager instance;

    public static IActivityStackManager getInstance() {
        if (instance == null) {
            instance = (IActivityStackManager) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_ACTIVITYSTACKMANAGER);
        }
        return instance;
    }
}
