package com.norsabex.sdk.common.storage;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IPreferenceData implementation named by {@link UmeSDK#UME_SDK_INIT_PREFERENCEDATA}, created on first use.
 */
public class UmePreferenceData {
    private static IPreferenceData instance;

    public static IPreferenceData getInstance() {
        if (instance == null) {
            instance = (IPreferenceData) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_PREFERENCEDATA);
        }
        return instance;
    }
}
