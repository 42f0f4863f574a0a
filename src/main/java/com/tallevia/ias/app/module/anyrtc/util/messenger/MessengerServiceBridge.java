/*
 * Client side of the same link: its own Messenger delivers replies to the given callback, and the
 * ServiceConnection, once bound, wraps the service binder and immediately sends initialMessage.
 * Every outgoing message carries the client Messenger in obj, which MessengerService stores as its
 * reply target.
 */
package com.tallevia.ias.app.module.anyrtc.util.messenger;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerServiceBridge {

    private final Messenger mActivityMessenger;
    /**
     * Null until onServiceConnected runs, so sendMessage must wait for the connection.
     */
    private Messenger mServiceMessenger;
    private final ServiceConnection serviceConnection;

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public MessengerServiceBridge(Handler.Callback handlerCallback, final int initialMessage) {
        mActivityMessenger = new Messenger(new Handler(handlerCallback));
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mServiceMessenger = new Messenger(service);
                int messageType   = initialMessage;
                // This first send also hands the service this side's Messenger, so it can reply
                // before the caller sends anything else.
                sendMessage(messageType);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }


    public void sendMessage(int messageType) {
        try {
            Message message = createMessage(messageType, mActivityMessenger);
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    // The activity's messenger travels in obj so the service can reply
    private Message createMessage(int messageType, Messenger messenger) {
        Message msg = Message.obtain();
        msg.what = messageType;
        msg.obj = messenger;
        return msg;
    }

}
