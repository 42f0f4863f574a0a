/*
 * Defines a Binder interface through which another process can register or unregister
 * IMsgInterface callbacks and hand over a UmeChannelProperty. The abstract Stub is the receiving
 * side. A subclass implements the three methods, and onTransact turns each incoming Parcel into a
 * call to one of them, then writes an empty success reply.
 */
package com.example.umechannel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.example.umechannel.outer.UmeChannelProperty;
import com.example.umechannel.service.IMsgInterface;

public interface IDispatchMsgInterface extends IInterface {
    void registerCallback(IMsgInterface callback);


    void unregisterCallback(IMsgInterface callback);


    void setChannelProperty(UmeChannelProperty property);


    abstract class Stub extends Binder implements IDispatchMsgInterface {
        /**
         * These codes must match the ones the calling side writes: 1 registers, 2 unregisters and
         * 3 sets the property. The declaration order here differs from the numbering.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_setChannelProperty = 3;
        static final int TRANSACTION_unregisterCallback = 2;


        public Stub() {
            // Registers this object under the descriptor string, so a local lookup with the same
            // string returns it directly.
            attachInterface(this, "com.example.umechannel.IDispatchMsgInterface");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the interface query with the descriptor, so a caller can check which
                    // interface this binder implements.
                    reply.writeString("com.example.umechannel.IDispatchMsgInterface");
                    return true;
                case TRANSACTION_registerCallback:
                    // Reads the interface token the caller wrote first, and throws if it names a
                    // different descriptor.
                    data.enforceInterface("com.example.umechannel.IDispatchMsgInterface");
                    this.registerCallback(IMsgInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface("com.example.umechannel.IDispatchMsgInterface");
                    this.unregisterCallback(IMsgInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setChannelProperty:
                    data.enforceInterface("com.example.umechannel.IDispatchMsgInterface");
                    UmeChannelProperty _arg0;
                    // Nullable Parcelable convention: a leading 0 means null was sent, and any
                    // other value means the property's fields follow.
                    if (0 != data.readInt()) {
                        _arg0 = UmeChannelProperty.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setChannelProperty(_arg0);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
