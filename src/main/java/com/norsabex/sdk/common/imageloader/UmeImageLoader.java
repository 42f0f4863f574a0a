package com.norsabex.sdk.common.imageloader;

import com.norsabex.sdk.common.UmeSDK;

/**
 * Facade: the IUmeImageLoader implementation named by {@link UmeSDK#UME_SDK_INIT_IMAGRLOADER}, created on first use.
 */
public class UmeImageLoader {
    private static IUmeImageLoader instance;

    public static IUmeImageLoader getInstance() {
        if (instance == null) {
            instance = (IUmeImageLoader) UmeSDK.newInstance(UmeSDK.UME_SDK_INIT_IMAGRLOADER);
        }
        return instance;
    }
}
