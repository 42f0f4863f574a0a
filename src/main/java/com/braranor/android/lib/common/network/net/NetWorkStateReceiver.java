/*
 * Listens for connectivity broadcasts. When the skip flag is set, one broadcast is swallowed and
 * the flag is reset. Otherwise, if a listener is attached, the receiver looks up the active
 * network through the app-wide connectivity service.
 */
package com.braranor.android.lib.common.network.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsabex.sdk.common.config.UmeSystem;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private NetChangeInterface netChangeListener;
    /**
     * When true, the next broadcast is ignored and the flag is reset to false.
     */
    private boolean skipNextChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        if (netChangeListener != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    UmeSystem.getInstance().getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // There is no active network while the device is offline, in which case this is null.
            if (activeNetworkInfo != null) {
                activeNetworkInfo.isConnected();
            }
        }
    }
}
