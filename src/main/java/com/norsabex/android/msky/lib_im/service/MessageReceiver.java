/*
 * Callback interface through which a batch of MsgEntity objects is handed to a listener, possibly
 * in another process. A MessageReceiver registered through MessageHandler.addMessageReceiver
 * crosses as a binder. Calling onMessages on the Proxy writes the token and a typed list and
 * transacts. The listener's Stub subclass reads the list back in onTransact and runs its
 * onMessages.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norsabex.android.msky.lib_im.entity.MsgEntity;

import java.util.List;

public interface MessageReceiver extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements MessageReceiver {
        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.MessageReceiver";

        /**
         * Cast an IBinder object into an com.norsabex.android.msky.lib_im.service.MessageReceiver interface,
         * generating a proxy if needed.
         */
        public static MessageReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local object is returned only when one is attached under DESCRIPTOR in this
            // process; otherwise a Proxy wraps the binder.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageReceiver))) {
                return ((MessageReceiver) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    List<MsgEntity> _arg0;
                    // createTypedArrayList undoes writeTypedList: a null list arrives as null, and
                    // each element is rebuilt with MsgEntity.CREATOR.
                    _arg0 = data.createTypedArrayList(MsgEntity.CREATOR);
                    this.onMessages(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements MessageReceiver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onMessages(List<MsgEntity> msgs) throws RemoteException {
                // Both parcels are recycled in finally, also when transact or readException
                // throws, for example on a dead remote.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(msgs);
                    // Blocks until the listener's onMessages has returned, since flags 0 makes
                    // this a two-way call.
                    mRemote.transact(TRANSACTION_onMessages, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only code in this interface, equal to 1.
         */
        static final int TRANSACTION_onMessages = FIRST_CALL_TRANSACTION;
    }

    /**
     * IPC interface
     * 消息变化监听器
     */
    void onMessages(List<MsgEntity> msgs) throws RemoteException;
}
