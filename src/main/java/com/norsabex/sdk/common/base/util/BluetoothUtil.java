/*
 * Reports whether Bluetooth is on. A device without an adapter gets a null default adapter, which
 * counts as off.
 */
package com.norsabex.sdk.common.base.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    public static boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
