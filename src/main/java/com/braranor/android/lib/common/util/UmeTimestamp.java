/*
 * Stores the fixed value 1 under "carcitytimestamp" in the MMKVWrapper.getMulti() store.
 */
package com.braranor.android.lib.common.util;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

public class UmeTimestamp {
    public static void saveCarCityTimestamp() {
        MMKVWrapper.getMulti().putLong("carcitytimestamp", 1);
    }
}
