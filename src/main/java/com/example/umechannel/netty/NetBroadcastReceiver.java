/*
 * Listens for connectivity changes. When a network is connected and the Netty client is not, it
 * asks the client to reconnect. It uses the context stored in NettyConstants.channelProperty
 * rather than the receiver's own context, and does nothing until that property is set.
 */
package com.example.umechannel.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.example.umechannel.outer.NettyClient;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Kept per receiver instance: the first broadcast that reports a connected network is skipped,
     * and later ones may trigger a reconnect.
     */
    private boolean ignoreFirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        XlogUtil.log("NettyLog_self_build", "NetBroadcastReceiver onReceive");
        if (intent.getAction() == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        XlogUtil.log("NettyLog_self_build", "NetBroadcastReceiver action is CONNECTIVITY_ACTION");

        Context appContext = null;
        if (NettyConstants.channelProperty != null && NettyConstants.channelProperty.context != null) {
            appContext = NettyConstants.channelProperty.context;
        }

        if (appContext == null) {
            XlogUtil.logError("NettyLog_self_build", "context is null!!");
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Broadcasts where no active network is connected cause no action here.
        boolean available = activeNetInfo != null && activeNetInfo.isConnected();
        if (available) {
            if( ignoreFirst ){
                ignoreFirst = false;
                return;
            }

            // Blocks the receiving thread for 200 ms before checking the client's connection
            // state.
            SystemClock.sleep(200);
            if (!NettyClient.getInstance().isConnected()) {
                NettyClient.getInstance().reconnect();
                XlogUtil.log("NettyLog_self_build", "NetBroadcastReceiver reconnect");
            }
        }
    }
}
