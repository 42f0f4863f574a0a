/*
 * Watches connectivity broadcasts and restores the IM connection when the network comes back. The
 * first connected broadcast a receiver sees is skipped. Later ones wait 200 ms and reconnect
 * through NettyClient only if it reports no connection.
 */
package com.norsabex.android.msky.lib_im.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Per instance; it drops the first connected broadcast, so the sticky CONNECTIVITY_ACTION
     * delivered on registration does not trigger a reconnect.
     */
    private boolean skipInitialBroadcast = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        XlogUtil.log("IM_NetBroadcastReceiver", 40, "IM_NetBroadcastReceiver onReceive");
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The active network is read from the app context rather than from the broadcast's
            // extras; no active network counts as disconnected.
            NetworkInfo netInfo = ((ConnectivityManager) SystemInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean netState = netInfo != null && netInfo.isConnected();
            if (netState) {

                if (skipInitialBroadcast) { // 第一次收到的连接广播，直接跳过
                    skipInitialBroadcast = false;
                    return;
                }

                // 有网络情况，保持链接
                SystemClock.sleep(200);
                // The 200 ms pause above blocks the receiver's thread, giving the new network a
                // moment before the connection check.
                if (!NettyClient.getInstance().isConnected()) {
                    NettyClient.getInstance().reconnect(context.getApplicationContext());
                }
            }
        }
    }
}
