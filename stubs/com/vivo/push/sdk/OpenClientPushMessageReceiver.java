// Stand-in for the vivo push SDK (not served): the receiver base that turns the push client's broadcast into callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * The push client's broadcast carries either the extra {@link #EXTRA_REG_ID} (a registration id)
 * or a clicked notification: {@link #EXTRA_CONTENT} and every other string extra as a param.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(EXTRA_REG_ID)) {
            onReceiveRegId(context, extras.getString(EXTRA_REG_ID));
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (EXTRA_CONTENT.equals(key)) {
                message.setContent(String.valueOf(value));
            } else if (value instanceof String) {
                message.getParams().put(key, (String) value);
            }
        }
        onNotificationMessageClicked(context, message);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
