/*
 * Binder interface with one call, sendMsg, through which the service hands a MsgBean to a
 * registered client. Stub is the receiving side: onTransact unpacks the Parcel and calls the
 * implementation. Proxy is the sending side: it packs the same layout (interface token, a 1/0 null
 * flag, then the bean) and blocks on transact until the reply arrives.
 */
package com.example.umechannel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.example.umechannel.entity.MsgBean;

public interface IMsgInterface extends IInterface {


    void sendMsg(MsgBean msgBean) throws RemoteException;

    abstract class Stub extends Binder implements IMsgInterface {

        /**
         * Both the token written by Proxy and the check in onTransact use this string, so it must
         * be identical in every process.
         */
        private static final String DESCRIPTOR = "com.example.umechannel.service.IMsgInterface";

        static final int TRANSACTION_sendMsg = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Returns the local object when the binder lives in this process, so calls skip parceling;
         * otherwise wraps it in a Proxy.
         */
        public static IMsgInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMsgInterface) {
                return (IMsgInterface) iin;
            }
            return new IMsgInterface.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Standard descriptor query; the reply lets the framework see which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendMsg: {
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    MsgBean _arg0;
                    // Mirrors the Proxy's flag: 0 means the sender passed null, and no bean data
                    // follows.
                    if ((0 != data.readInt())) {
                        _arg0 = MsgBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendMsg(_arg0);
                    // Lets the caller's readException() return normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class Proxy implements IMsgInterface {
            private IBinder remote;


            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }


            @Override
            public final void sendMsg(MsgBean msgBean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((msgBean != null)) {
                        _data.writeInt(1);
                        msgBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a synchronous call that waits for onTransact on the other
                    // side to finish.
                    remote.transact(Stub.TRANSACTION_sendMsg, _data, _reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool, so they are returned in finally even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }


}
