/*
 * Binder interface in the AIDL layout that moves a list of MsgEntity objects to a receiver in
 * another process. The sender's Proxy flattens the list with writeTypedList. The receiving Stub's
 * onTransact rebuilds it with MsgEntity.CREATOR and then calls onMessagesReceived. In the same
 * process asInterface returns the Stub directly, and the list object is passed without parceling.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norsabex.android.msky.lib_im.entity.MsgEntity;

import java.util.List;

/**
 * Callback through which the service hands command messages (types 12 and 13) to the client process.
 */
public interface CommandReceiver extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements CommandReceiver {
        /**
         * Token written by Proxy and checked in onTransact.
         */
        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.CommandReceiver";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CommandReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CommandReceiver))) {
                return ((CommandReceiver) iin);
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
                case TRANSACTION_onMessagesReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Builds a new list from the parcel: a null list sent by the Proxy arrives as
                    // null, and an empty list arrives as an empty list.
                    List<MsgEntity> _arg0 = data.createTypedArrayList(MsgEntity.CREATOR);
                    this.onMessagesReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements CommandReceiver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onMessagesReceived(List<MsgEntity> msgs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the count, then each element through its own writeToParcel; a large
                    // list can exceed the Binder transaction limit, and transact then throws.
                    _data.writeTypedList(msgs);
                    // Flag 0 makes the call synchronous; readException then rethrows any exception
                    // the receiver wrote.
                    mRemote.transact(TRANSACTION_onMessagesReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onMessagesReceived = FIRST_CALL_TRANSACTION;
    }

    void onMessagesReceived(List<MsgEntity> msgs) throws RemoteException;
}
