package com.norsabex.sdk.common.config;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

/**
 * Feature switches the server hands down, kept in the multi-process store as "true"/"false".
 */
public class UmeConfig {

    /**
     * False when the switch was never set.
     */
    public static boolean isEnabled(String name) {
        return "true".equals(MMKVWrapper.getMulti().getString(name, "false"));
    }
}
