/*
 * Binder interface in the AIDL layout with a single callback, onSessionReceived, which carries no
 * data, only the fact that the call happened. asInterface returns the Stub itself within its own
 * process and wraps a remote binder in Proxy. A Proxy call blocks until the receiver's onTransact
 * has run the method and written the reply.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the service tells the client process that the stored sessions changed.
 */
public interface ChatSessionReceiver extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ChatSessionReceiver {
        /**
         * Token written by Proxy and checked in onTransact with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.ChatSessionReceiver";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChatSessionReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Stub lives in this process, so it is called directly
            // without parceling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ChatSessionReceiver))) {
                return ((ChatSessionReceiver) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSessionReceived: {
                    // enforceInterface reads the token first and throws SecurityException when it
                    // does not match.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSessionReceived();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ChatSessionReceiver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onSessionReceived() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 waits for the reply; readException rethrows any exception the
                    // receiver wrote.
                    mRemote.transact(TRANSACTION_onSessionReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only code, so it is FIRST_CALL_TRANSACTION itself.
         */
        static final int TRANSACTION_onSessionReceived = FIRST_CALL_TRANSACTION;
    }

    void onSessionReceived() throws RemoteException;
}
