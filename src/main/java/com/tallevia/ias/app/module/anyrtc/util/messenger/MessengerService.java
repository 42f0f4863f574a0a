/*
 * Service side of a two-way Messenger link: each incoming message passes through a wrapper that
 * stores the Messenger carried in msg.obj, then reaches the caller's callback, and sendMessage
 * replies through that stored Messenger. getBinder exposes the binder a client wraps to send here.
 */
package com.tallevia.ias.app.module.anyrtc.util.messenger;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerService {

    /**
     * Set only by incoming messages, so sendMessage works only after one has arrived; each new
     * message replaces it.
     */
    private Messenger mActivityMessenger;
    private final Messenger mServiceMessenger;

    public void sendMessage(int messageType) {
        Message message = Message.obtain();
        message.what = messageType;
        try {
            mActivityMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public MessengerService(final Handler.Callback handlerCallback) {
        // Remembers the reply messenger carried in each incoming message before delegating
        Handler.Callback wrapper = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mActivityMessenger = (Messenger) msg.obj;
                return handlerCallback.handleMessage(msg);
            }
        };
        mServiceMessenger = new Messenger(new Handler(wrapper));
    }

    public IBinder getBinder() {
        return mServiceMessenger.getBinder();
    }



}
