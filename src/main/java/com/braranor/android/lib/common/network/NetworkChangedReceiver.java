/*
 * Receives broadcasts, reading each intent's action and comparing it with the platform's
 * connectivity-change action string.
 */
package com.braranor.android.lib.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 全局网络变化广播接收者
 */

public class NetworkChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        "android.net.conn.CONNECTIVITY_CHANGE".equals(action);
    }
}
