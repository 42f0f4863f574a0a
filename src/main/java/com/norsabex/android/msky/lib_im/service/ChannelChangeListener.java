/*
 * Binder interface in the AIDL layout that carries three no-argument callbacks across processes. A
 * receiver subclasses Stub and implements the three methods, and a sender obtains a
 * ChannelChangeListener from asInterface. In the receiver's own process asInterface returns the
 * receiver itself; elsewhere it returns a Proxy. Each Proxy call writes the interface token and a
 * transaction code, then blocks until onTransact on the receiving side dispatches the code to the
 * matching method. Any exception the reply carries is rethrown.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the service tells the client process that the IM connection opened,
 * closed or failed.
 */
public interface ChannelChangeListener extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ChannelChangeListener {
        /**
         * Interface token written by Proxy and checked in onTransact; both sides must use the same
         * string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.ChannelChangeListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChannelChangeListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub registered by attachInterface only when the
            // binder lives in this process, so calls there skip parceling entirely.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ChannelChangeListener))) {
                return ((ChannelChangeListener) iin);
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
                // The three callbacks share one block: the token check and the empty reply are the
                // same, and only the dispatched method differs.
                case TRANSACTION_onChannelOpened:
                case TRANSACTION_onChannelClosed:
                case TRANSACTION_onChannelChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    if (code == TRANSACTION_onChannelOpened) {
                        this.onChannelOpened();
                    } else if (code == TRANSACTION_onChannelClosed) {
                        this.onChannelClosed();
                    } else {
                        this.onChannelChanged();
                    }
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the system transactions and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ChannelChangeListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            private void call(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so the caller waits until the receiver's
                    // method finishes; readException then rethrows any exception the remote side
                    // wrote.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws, which returns them to
                    // the Parcel pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onChannelOpened() throws RemoteException {
                call(TRANSACTION_onChannelOpened);
            }

            @Override
            public final void onChannelClosed() throws RemoteException {
                call(TRANSACTION_onChannelClosed);
            }

            @Override
            public final void onChannelChanged() throws RemoteException {
                call(TRANSACTION_onChannelChanged);
            }
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION (opened +0, closed +1,
         * changed +2); both processes must agree on them.
         */
        static final int TRANSACTION_onChannelOpened = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onChannelClosed = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onChannelChanged = FIRST_CALL_TRANSACTION + 2;
    }

    void onChannelOpened() throws RemoteException;

    void onChannelClosed() throws RemoteException;

    void onChannelChanged() throws RemoteException;
}
