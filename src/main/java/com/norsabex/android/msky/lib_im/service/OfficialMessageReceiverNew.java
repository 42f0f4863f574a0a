/*
 * Callback interface that delivers a list of S2cMsgInfoNew objects, with a type string, an
 * optional MsgCloseHint and a session id, to a listener, possibly in another process. A receiver
 * registered through MessageHandler.addOfficialReceiver crosses as a binder. The Proxy writes the
 * token, the typed list, the string, a flagged hint and the session id, then transacts. The
 * listener's Stub subclass reads these fields back in the same order in onTransact and calls
 * onOfficialMessages. Any change to that order must be made in both places.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norsabex.android.msky.lib_im.s2c.MsgCloseHint;
import com.norsabex.android.msky.lib_im.s2c.S2cMsgInfoNew;

import java.util.List;

public interface OfficialMessageReceiverNew extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements OfficialMessageReceiverNew {

        private static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.OfficialMessageReceiverNew";

        /**
         * Cast an IBinder object into an com.norsabex.android.msky.lib_im.service.OfficialMessageReceiverNew interface,
         * generating a proxy if needed.
         */
        public static OfficialMessageReceiverNew asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the listener's own process the attached Stub is returned directly; for a remote
            // binder a Proxy is built.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OfficialMessageReceiverNew))) {
                return ((OfficialMessageReceiverNew) iin);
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
                case TRANSACTION_onOfficialMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<S2cMsgInfoNew> _arg0;
                    // The typed list is read first; a null list arrives as null and each element
                    // is rebuilt with S2cMsgInfoNew.CREATOR.
                    _arg0 = data.createTypedArrayList(S2cMsgInfoNew.CREATOR);
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    // The hint is optional: 0 means null and no hint bytes follow, so the next
                    // read is the session id string.
                    MsgCloseHint _arg2 = null;
                    if ((0 != data.readInt())) {
                        _arg2 = MsgCloseHint.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    java.lang.String _arg3;
                    // Last field; reading it correctly depends on every earlier field having
                    // consumed exactly what the Proxy wrote.
                    _arg3 = data.readString();
                    this.onOfficialMessages(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements OfficialMessageReceiverNew {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onOfficialMessages(List<S2cMsgInfoNew> msgs, String msgType, MsgCloseHint msgCloseHint, String sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the count, or -1 for a null list, then each element,
                    // which createTypedArrayList reads back.
                    _data.writeTypedList(msgs);
                    _data.writeString(msgType);
                    // Presence flag 1 plus the hint's bytes, or just 0 for null, matching the read
                    // in onTransact.
                    if (msgCloseHint != null) {
                        _data.writeInt(1);
                        msgCloseHint.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(sessionId);
                    // Blocks until the listener returns; readException rethrows any exception it
                    // wrote back.
                    mRemote.transact(TRANSACTION_onOfficialMessages, _data, _reply, 0);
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
        static final int TRANSACTION_onOfficialMessages = FIRST_CALL_TRANSACTION;
    }

    /**
     * IPC interface
     * 消息接收回调
     */
    void onOfficialMessages(List<S2cMsgInfoNew> msgs, String msgType, MsgCloseHint msgCloseHint, String sessionId) throws RemoteException;
}
