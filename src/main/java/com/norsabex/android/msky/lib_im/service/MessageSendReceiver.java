/*
 * Callback interface that delivers one TCPEntity together with a string to a listener, possibly in
 * another process. A MessageSendReceiver registered through MessageHandler.addMessageSendReceiver
 * crosses as a binder. The Proxy writes the token, a presence flag with the entity, then the
 * string, and transacts. The listener's Stub subclass reads them back in that order in onTransact
 * and calls onTcpMessage.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norsabex.android.msky.lib_im.entity.TCPEntity;

public interface MessageSendReceiver extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements MessageSendReceiver {

        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.MessageSendReceiver";

        /**
         * Cast an IBinder object into an com.norsabex.android.msky.lib_im.service.MessageSendReceiver interface,
         * generating a proxy if needed.
         */
        public static MessageSendReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface gives the attached local object in the same process, and null
            // for a remote binder, which then gets a Proxy.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageSendReceiver))) {
                return ((MessageSendReceiver) iin);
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
                case TRANSACTION_onTcpMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    TCPEntity _arg0 = null;
                    // The flag tells whether an entity follows: 0 means the sender had null and
                    // the next field is already the string.
                    if ((0 != data.readInt())) {
                        _arg0 = TCPEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // The string is read after the optional entity, so the CREATOR must consume
                    // exactly the bytes that writeToParcel produced or this read lands on the
                    // wrong data.
                    _arg1 = data.readString();
                    this.onTcpMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements MessageSendReceiver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onTcpMessage(TCPEntity entity, String srcMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the entity, or just 0 for null, matching the flag read in
                    // onTransact.
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the entity; srcMsg may be null.
                    _data.writeString(srcMsg);
                    // Blocking two-way call; readException then rethrows any exception the
                    // listener's onTcpMessage threw.
                    mRemote.transact(TRANSACTION_onTcpMessage, _data, _reply, 0);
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
        static final int TRANSACTION_onTcpMessage = FIRST_CALL_TRANSACTION;
    }

    /**
     * IPC interface
     */
    void onTcpMessage(TCPEntity entity, String srcMsg) throws RemoteException;
}
