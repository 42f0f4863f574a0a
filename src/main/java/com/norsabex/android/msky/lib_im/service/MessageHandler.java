/*
 * Defines the binder contract between a messaging service and its clients, with both ends of it. A
 * caller gets a MessageHandler from Stub.asInterface. Inside the service's process that is the
 * service's own Stub, called directly. Otherwise it is a Proxy that packs each call into a Parcel
 * and sends it through IBinder.transact. On the service side, Stub.onTransact switches on the
 * transaction code, reads the arguments in the order the Proxy wrote them, and calls the abstract
 * method a subclass implements. It then writes an exception header and any result. The add/remove
 * receiver calls pass binders of the callback interfaces, so the service can call back into
 * clients.
 */
package com.norsabex.android.msky.lib_im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.UserEntity;

import java.util.List;

/**
 * Every method throws RemoteException because, through a Proxy, it is a blocking cross-process
 * call that fails when the remote process dies or the transaction cannot be delivered.
 */
public interface MessageHandler extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements MessageHandler {
        /**
         * Interface token that the Proxy writes first into every request and that enforceInterface
         * checks in onTransact; the constructor and the onTransact cases use the same text as a
         * literal, so all copies must stay identical.
         */
        static final String DESCRIPTOR = "com.norsabex.android.msky.lib_im.service.MessageHandler";

        /**
         * Attaching this object under the descriptor lets queryLocalInterface in asInterface hand
         * back the Stub itself, so callers in the service's process skip parceling and the binder
         * driver entirely.
         */
        public Stub() {
            this.attachInterface(this, "com.norsabex.android.msky.lib_im.service.MessageHandler");
        }

        /**
         * Runs on the receiving side for every incoming call, on a binder thread rather than the
         * caller's thread, so implementations of the abstract methods must cope with concurrent
         * calls; each handled case returns true.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the bare string and no exception
                // header, because the asker reads only that string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    return true;
                }
                case TRANSACTION_connect: {
                    // Throws SecurityException when the request does not begin with this
                    // interface's token, so a Parcel built for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    this.connect();
                    // Even void calls write the no-exception header because the Proxy's call()
                    // runs readException on every reply; if the implementation throws instead,
                    // Binder writes the exception into the reply and the Proxy rethrows it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveMessage: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    MessageEntity _arg2 = null;
                    // The entity follows the two strings behind a presence flag: 0 means the Proxy
                    // had null and no entity bytes follow, anything else means
                    // MessageEntity.CREATOR consumes the next bytes; saveMessage("s1", "d", null)
                    // arrives as token, "s1", "d", 0.
                    if ((0 != data.readInt())) {
                        _arg2 = MessageEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.saveMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    // sendRequest reads two strings and then a long; reading the long with readInt
                    // would misalign any field after it, so widths must match the Proxy's writes
                    // exactly.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    long _arg2 = data.readLong();
                    this.sendRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendChatMessage: {
                    // Five arguments in the Proxy's order sessionId, deviceName, long, targetCode,
                    // message; swapping two adjacent string reads would not fail, it would
                    // silently exchange the values.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    long _arg2 = data.readLong();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    this.sendChatMessage(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addSession: {
                    // addSession and leaveSession share a one-string layout, so only the
                    // transaction code decides which of them runs.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.addSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leaveSession: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.leaveSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCount: {
                    // updateCount reads an int after the string; updateCount("s1", -2) arrives as
                    // "s1" and -2 and is passed through with no range check here.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.updateCount(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveSession: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    SessionEntity _arg0 = null;
                    // A null SessionEntity crosses as the single int 0 and reaches saveSession as
                    // null, so the implementation sees null exactly when the caller passed null.
                    if ((0 != data.readInt())) {
                        _arg0 = SessionEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.saveSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeSession: {
                    // Same flagged-entity layout as saveSession; only the code differs.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    SessionEntity _arg0 = null;
                    if ((0 != data.readInt())) {
                        _arg0 = SessionEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    MessageEntity _arg0 = null;
                    // The MessageEntity is rebuilt by its CREATOR here, so across processes the
                    // implementation gets a new object rather than the caller's instance.
                    if ((0 != data.readInt())) {
                        _arg0 = MessageEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_modifySession: {
                    // Two strings in the order sessionId, then sessionName.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.modifySession(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteSession: {
                    // A single string argument; any format inside it is left to the
                    // implementation.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.deleteSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteMessage: {
                    // deleteMessage and cancelMessage both carry one message id string and differ
                    // only by code.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.deleteMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelMessage: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    this.cancelMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_acknowledge: {
                    // acknowledge puts the long first and the string second, the reverse of
                    // sendRequest's tail, so each read has to follow the Proxy's write order for
                    // this call, not a shared pattern.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    long _arg0 = data.readLong();
                    String _arg1 = data.readString();
                    this.acknowledge(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnreadTotal: {
                    // Results go after the exception header: the Proxy's readException consumes
                    // the header, then reads this int.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    int _result = this.getUnreadTotal();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSessionCount: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    int _result = this.getSessionCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_countMessages: {
                    // countMessages reads string, int, string and replies with one int.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _result = this.countMessages(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    // A boolean travels as the int 1 or 0; the Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                case TRANSACTION_hasSession: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    boolean _result = this.hasSession(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getCurrentUserId: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    // writeString accepts null, so a null id reaches the caller as null rather
                    // than failing.
                    String _result = this.getCurrentUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSessionName: {
                    // getSessionName and getUserName each take one string and return one, possibly
                    // null.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _result = this.getSessionName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserName: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _result = this.getUserName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSession: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    SessionEntity _result = this.getSession(_arg0);
                    reply.writeNoException();
                    // Nullable results use the same 1/0 flag as arguments;
                    // PARCELABLE_WRITE_RETURN_VALUE tells the entity it is being written as a call
                    // result, which a Parcelable may use to release resources it holds.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMessage: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    // getMessage and getUser reply with the same flagged-entity layout as
                    // getSession.
                    MessageEntity _result = this.getMessage(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getUser: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    UserEntity _result = this.getUser(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryUser: {
                    // Four strings read in the order cuid, name, account, phone; any of them may
                    // be null.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    UserEntity _result = this.queryUser(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryHistory: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List _result = this.queryHistory(_arg0, _arg1);
                    reply.writeNoException();
                    // writeList tags each element with its type so the Proxy can rebuild a raw
                    // List; an element type that Parcel cannot write makes this throw, and that
                    // exception goes back to the caller.
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_loadMessages: {
                    // loadMessages reads offset before limit; loadMessages("s1", 20, 10) arrives
                    // as offset 20 and limit 10, and paging meaning is left to the implementation.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    List _result = this.loadMessages(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_listRecent: {
                    // listRecent and listPending share queryHistory's string-plus-int layout; only
                    // the code chooses the method.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List _result = this.listRecent(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_listPending: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List _result = this.listPending(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getSessions: {
                    // No arguments beyond the token; the reply is a header plus a tagged list.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    List _result = this.getSessions();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_addOfficialReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    OfficialMessageReceiverNew _arg0;
                    // readStrongBinder returns the client's callback binder; asInterface turns it
                    // into the client's Stub when client and service share a process, a new Proxy
                    // otherwise, and null when the client sent null.
                    _arg0 = OfficialMessageReceiverNew.Stub.asInterface(data.readStrongBinder());
                    this.addOfficialReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOfficialReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    OfficialMessageReceiverNew _arg0;
                    // Removal converts the binder anew, so a cross-process caller yields a
                    // different Proxy object from the one given at registration, although both
                    // stand for the same callback.
                    _arg0 = OfficialMessageReceiverNew.Stub.asInterface(data.readStrongBinder());
                    this.removeOfficialReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMessageSendReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    MessageSendReceiver _arg0;
                    // Same binder-to-interface conversion, using MessageSendReceiver's own Stub.
                    _arg0 = MessageSendReceiver.Stub.asInterface(data.readStrongBinder());
                    this.addMessageSendReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeMessageSendReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    MessageSendReceiver _arg0;
                    _arg0 = MessageSendReceiver.Stub.asInterface(data.readStrongBinder());
                    this.removeMessageSendReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMessageReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    MessageReceiver _arg0;
                    // MessageReceiver callbacks are converted the same way for both add and
                    // remove.
                    _arg0 = MessageReceiver.Stub.asInterface(data.readStrongBinder());
                    this.addMessageReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeMessageReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    MessageReceiver _arg0;
                    _arg0 = MessageReceiver.Stub.asInterface(data.readStrongBinder());
                    this.removeMessageReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addChatSessionReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    ChatSessionReceiver _arg0;
                    // ChatSessionReceiver and CommandReceiver registrations follow the same
                    // single-binder layout.
                    _arg0 = ChatSessionReceiver.Stub.asInterface(data.readStrongBinder());
                    this.addChatSessionReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeChatSessionReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    ChatSessionReceiver _arg0;
                    _arg0 = ChatSessionReceiver.Stub.asInterface(data.readStrongBinder());
                    this.removeChatSessionReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addCommandReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    CommandReceiver _arg0;
                    _arg0 = CommandReceiver.Stub.asInterface(data.readStrongBinder());
                    this.addCommandReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCommandReceiver: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    CommandReceiver _arg0;
                    _arg0 = CommandReceiver.Stub.asInterface(data.readStrongBinder());
                    this.removeCommandReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addChannelListener: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    ChannelChangeListener _arg0;
                    // ChannelChangeListener binder is converted the same way as the other
                    // receivers.
                    _arg0 = ChannelChangeListener.Stub.asInterface(data.readStrongBinder());
                    this.addChannelListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearCache: {
                    // clearCache carries only the token and replies with only the header.
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendToUsers: {
                    data.enforceInterface("com.norsabex.android.msky.lib_im.service.MessageHandler");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    List<String> _arg2;
                    // createStringArrayList pairs with the Proxy's writeStringList: a null list
                    // arrives as null, otherwise as a new ArrayList holding the strings in order.
                    _arg2 = data.createStringArrayList();
                    this.sendToUsers(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes matched by no case go to Binder.onTransact, which handles framework codes and
            // returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returning this means the Stub itself is the binder, so handing it out anywhere a binder
         * is expected exposes these transactions.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into a MessageHandler interface, generating a proxy if needed. In
         * the service's own process the Stub itself is returned.
         */
        public static MessageHandler asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process; for a remote binder it returns null and a Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageHandler))) {
                return ((MessageHandler) iin);
            }
            // A new Proxy is created on each call, so callers that want one shared instance must
            // keep the result.
            return new Stub.Proxy(obj);
        }

        /**
         * Caller side of the binder: each method writes its arguments in the order onTransact reads
         * them and reads the result the way onTransact writes it.
         */
        static final class Proxy implements MessageHandler {
            /**
             * Remote end of the connection; every Proxy method goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            /**
             * Puts the interface token first so the Stub's enforceInterface can check it before
             * reading arguments; every argument must be written after this.
             */
            private static Parcel data() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * Writes the 1/0 presence flag that onTransact reads before calling a CREATOR; flags 0
             * marks a plain argument, not a return value.
             */
            private static void writeEntity(Parcel _data, Parcelable entity) {
                if (entity != null) {
                    _data.writeInt(1);
                    entity.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
            }

            /**
             * Sends the call and returns the reply after its exception header; the caller recycles
             * the reply. A remote exception is rethrown here.
             */
            private Parcel call(int code, Parcel _data) throws RemoteException {
                // _data is recycled in every case once transact has returned or failed; _reply is
                // recycled here only on failure, otherwise it goes to the caller positioned just
                // past the exception header.
                Parcel _reply = Parcel.obtain();
                try {
                    // Flags 0 makes this a blocking two-way call: the caller waits until the Stub
                    // has written the reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the Stub side wrote, such as a SecurityException from
                    // enforceInterface, as a local exception in this thread.
                    _reply.readException();
                    return _reply;
                } catch (RuntimeException | RemoteException e) {
                    _reply.recycle();
                    throw e;
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void connect() throws RemoteException {
                Parcel _data = data();
                // Void calls read nothing past the header, so the returned reply is recycled at
                // once.
                call(TRANSACTION_connect, _data).recycle();
            }

            @Override
            public final void disconnect() throws RemoteException {
                Parcel _data = data();
                call(TRANSACTION_disconnect, _data).recycle();
            }

            @Override
            public final void sendRequest(String sessionId, String type, long requestId) throws RemoteException {
                Parcel _data = data();
                // Written as string, string, long, matching the reads in the sendRequest case.
                _data.writeString(sessionId);
                _data.writeString(type);
                _data.writeLong(requestId);
                call(TRANSACTION_sendRequest, _data).recycle();
            }

            @Override
            public final void sendChatMessage(String sessionId, String deviceName, long extraId, String targetCode, String message) throws RemoteException {
                Parcel _data = data();
                // Write order must mirror the five reads in the sendChatMessage case; inserting a
                // field here without changing onTransact shifts every later value.
                _data.writeString(sessionId);
                _data.writeString(deviceName);
                _data.writeLong(extraId);
                _data.writeString(targetCode);
                _data.writeString(message);
                call(TRANSACTION_sendChatMessage, _data).recycle();
            }

            @Override
            public final void addSession(String sessionId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                call(TRANSACTION_addSession, _data).recycle();
            }

            @Override
            public final void leaveSession(String sessionId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                call(TRANSACTION_leaveSession, _data).recycle();
            }

            @Override
            public final void updateCount(String sessionId, int increment) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                // The increment is sent as given, negative values included.
                _data.writeInt(increment);
                call(TRANSACTION_updateCount, _data).recycle();
            }

            @Override
            public final void saveSession(SessionEntity session) throws RemoteException {
                Parcel _data = data();
                // A null session is sent as the flag 0 and arrives as null.
                writeEntity(_data, session);
                call(TRANSACTION_saveSession, _data).recycle();
            }

            @Override
            public final void removeSession(SessionEntity session) throws RemoteException {
                Parcel _data = data();
                writeEntity(_data, session);
                call(TRANSACTION_removeSession, _data).recycle();
            }

            @Override
            public final void sendMessage(MessageEntity msgEntity) throws RemoteException {
                Parcel _data = data();
                writeEntity(_data, msgEntity);
                call(TRANSACTION_sendMessage, _data).recycle();
            }

            @Override
            public final void modifySession(String sessionId, String sessionName) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeString(sessionName);
                call(TRANSACTION_modifySession, _data).recycle();
            }

            @Override
            public final void deleteSession(String sessionIds) throws RemoteException {
                Parcel _data = data();
                // The argument is sent as one string, unchanged.
                _data.writeString(sessionIds);
                call(TRANSACTION_deleteSession, _data).recycle();
            }

            @Override
            public final void deleteMessage(String msgId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(msgId);
                call(TRANSACTION_deleteMessage, _data).recycle();
            }

            @Override
            public final void cancelMessage(String msgId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(msgId);
                call(TRANSACTION_cancelMessage, _data).recycle();
            }

            @Override
            public final void acknowledge(long packetNumber, String sessionId) throws RemoteException {
                Parcel _data = data();
                // The long goes first here, matching the acknowledge case's readLong before
                // readString.
                _data.writeLong(packetNumber);
                _data.writeString(sessionId);
                call(TRANSACTION_acknowledge, _data).recycle();
            }

            @Override
            public final int getUnreadTotal() throws RemoteException {
                Parcel _data = data();
                // Reading inside try lets finally recycle the reply even when the read throws.
                Parcel _reply = call(TRANSACTION_getUnreadTotal, _data);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final int getSessionCount() throws RemoteException {
                Parcel _data = data();
                Parcel _reply = call(TRANSACTION_getSessionCount, _data);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final int countMessages(String sessionId, int msgType, String direction) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeInt(msgType);
                _data.writeString(direction);
                Parcel _reply = call(TRANSACTION_countMessages, _data);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final boolean isConnected() throws RemoteException {
                Parcel _data = data();
                Parcel _reply = call(TRANSACTION_isConnected, _data);
                try {
                    // Any non-zero int is true, matching the Stub's 1/0 encoding.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final boolean hasSession(String sessionId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                Parcel _reply = call(TRANSACTION_hasSession, _data);
                try {
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final String getCurrentUserId() throws RemoteException {
                Parcel _data = data();
                Parcel _reply = call(TRANSACTION_getCurrentUserId, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final String getSessionName(String sessionId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                Parcel _reply = call(TRANSACTION_getSessionName, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final String getUserName(String userId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(userId);
                Parcel _reply = call(TRANSACTION_getUserName, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final SessionEntity getSession(String sessionId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                Parcel _reply = call(TRANSACTION_getSession, _data);
                try {
                    // The flag is read before the entity; 0 returns null without touching CREATOR.
                    return _reply.readInt() != 0 ? SessionEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final MessageEntity getMessage(String msgId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(msgId);
                Parcel _reply = call(TRANSACTION_getMessage, _data);
                try {
                    return _reply.readInt() != 0 ? MessageEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final UserEntity getUser(String userId) throws RemoteException {
                Parcel _data = data();
                _data.writeString(userId);
                Parcel _reply = call(TRANSACTION_getUser, _data);
                try {
                    return _reply.readInt() != 0 ? UserEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final UserEntity queryUser(String cuid, String name, String account, String phone) throws RemoteException {
                Parcel _data = data();
                // Strings go in the order cuid, name, account, phone, as the queryUser case reads
                // them.
                _data.writeString(cuid);
                _data.writeString(name);
                _data.writeString(account);
                _data.writeString(phone);
                Parcel _reply = call(TRANSACTION_queryUser, _data);
                try {
                    return _reply.readInt() != 0 ? UserEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final List queryHistory(String sessionId, int limit) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeInt(limit);
                Parcel _reply = call(TRANSACTION_queryHistory, _data);
                try {
                    // readArrayList needs a class loader to build Parcelable elements; the Proxy's
                    // own loader is used, so element classes must be loadable from it, and the raw
                    // List gives no compile-time element type.
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final List loadMessages(String sessionId, int offset, int limit) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                // Offset is written before limit, as the loadMessages case reads them.
                _data.writeInt(offset);
                _data.writeInt(limit);
                Parcel _reply = call(TRANSACTION_loadMessages, _data);
                try {
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final List listRecent(String sessionId, int limit) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeInt(limit);
                Parcel _reply = call(TRANSACTION_listRecent, _data);
                try {
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final List listPending(String sessionId, int limit) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeInt(limit);
                Parcel _reply = call(TRANSACTION_listPending, _data);
                try {
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final List getSessions() throws RemoteException {
                Parcel _data = data();
                Parcel _reply = call(TRANSACTION_getSessions, _data);
                try {
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public final void addOfficialReceiver(OfficialMessageReceiverNew officialReceive) throws RemoteException {
                Parcel _data = data();
                // A null listener is sent as a null binder, which the Stub turns back into null
                // through asInterface.
                _data.writeStrongBinder(officialReceive != null ? officialReceive.asBinder() : null);
                call(TRANSACTION_addOfficialReceiver, _data).recycle();
            }

            @Override
            public final void removeOfficialReceiver(OfficialMessageReceiverNew officialReceive) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(officialReceive != null ? officialReceive.asBinder() : null);
                call(TRANSACTION_removeOfficialReceiver, _data).recycle();
            }

            @Override
            public final void addMessageSendReceiver(MessageSendReceiver lsn) throws RemoteException {
                Parcel _data = data();
                // Only the listener's binder crosses, not the object, so the service calls back
                // through that binder.
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_addMessageSendReceiver, _data).recycle();
            }

            @Override
            public final void removeMessageSendReceiver(MessageSendReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_removeMessageSendReceiver, _data).recycle();
            }

            @Override
            public final void addMessageReceiver(MessageReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_addMessageReceiver, _data).recycle();
            }

            @Override
            public final void removeMessageReceiver(MessageReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_removeMessageReceiver, _data).recycle();
            }

            @Override
            public final void addChatSessionReceiver(ChatSessionReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_addChatSessionReceiver, _data).recycle();
            }

            @Override
            public final void removeChatSessionReceiver(ChatSessionReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_removeChatSessionReceiver, _data).recycle();
            }

            @Override
            public final void addCommandReceiver(CommandReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_addCommandReceiver, _data).recycle();
            }

            @Override
            public final void removeCommandReceiver(CommandReceiver lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_removeCommandReceiver, _data).recycle();
            }

            @Override
            public final void addChannelListener(ChannelChangeListener lsn) throws RemoteException {
                Parcel _data = data();
                _data.writeStrongBinder(lsn != null ? lsn.asBinder() : null);
                call(TRANSACTION_addChannelListener, _data).recycle();
            }

            @Override
            public final void clearCache() throws RemoteException {
                Parcel _data = data();
                call(TRANSACTION_clearCache, _data).recycle();
            }

            @Override
            public final void sendToUsers(String sessionId, String msgTxt, List<String> userIds) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeString(msgTxt);
                // writeStringList writes a length, or -1 for null, then each string, which
                // createStringArrayList on the Stub side reads back.
                _data.writeStringList(userIds);
                call(TRANSACTION_sendToUsers, _data).recycle();
            }

            @Override
            public final void saveMessage(String sessionId, String deviceName, MessageEntity msgEntity) throws RemoteException {
                Parcel _data = data();
                _data.writeString(sessionId);
                _data.writeString(deviceName);
                // The entity goes last, after the two strings, as the saveMessage case expects.
                writeEntity(_data, msgEntity);
                call(TRANSACTION_saveMessage, _data).recycle();
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so connect is 1, saveMessage 2 and sendToUsers 46; Proxy
         * and Stub in both processes must use the same numbers, so changing an offset breaks
         * callers still sending the old one.
         */
        static final int TRANSACTION_connect = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_saveMessage = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disconnect = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendRequest = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendChatMessage = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_addSession = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_leaveSession = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_updateCount = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_saveSession = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_removeSession = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_sendMessage = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_modifySession = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_deleteSession = FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_deleteMessage = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_cancelMessage = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_acknowledge = FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getUnreadTotal = FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getSessionCount = FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_countMessages = FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isConnected = FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_hasSession = FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getCurrentUserId = FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getSessionName = FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getUserName = FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getSession = FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getMessage = FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getUser = FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_queryUser = FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_queryHistory = FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_loadMessages = FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_listRecent = FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_listPending = FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getSessions = FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_addOfficialReceiver = FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_removeOfficialReceiver = FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_addMessageSendReceiver = FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_removeMessageSendReceiver = FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_addMessageReceiver = FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_removeMessageReceiver = FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_addChatSessionReceiver = FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_removeChatSessionReceiver = FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_addCommandReceiver = FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_removeCommandReceiver = FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_addChannelListener = FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_clearCache = FIRST_CALL_TRANSACTION + 44;
        /**
         * Highest code in use; a new call would take FIRST_CALL_TRANSACTION + 46 and needs both a
         * case in onTransact and a Proxy method.
         */
        static final int TRANSACTION_sendToUsers = FIRST_CALL_TRANSACTION + 45;
    }

    /**
     * IPC interface
     */
    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    void sendRequest(String sessionId, String type, long requestId) throws RemoteException;

    void sendChatMessage(String sessionId, String deviceName, long extraId,
                         String targetCode, String message) throws RemoteException;

    void addSession(String sessionId) throws RemoteException;

    void leaveSession(String sessionId) throws RemoteException;

    void updateCount(String sessionId, int increment) throws RemoteException;

    /**
     * Receives null when the caller passed null, because the flagged encoding keeps that
     * distinction.
     */
    void saveSession(SessionEntity session) throws RemoteException;

    void removeSession(SessionEntity session) throws RemoteException;

    void sendMessage(MessageEntity msgEntity) throws RemoteException;

    void modifySession(String sessionId, String sessionName) throws RemoteException;

    void deleteSession(String sessionIds) throws RemoteException;

    void deleteMessage(String msgId) throws RemoteException;

    void cancelMessage(String msgId) throws RemoteException;

    void acknowledge(long packetNumber, String sessionId) throws RemoteException;

    int getUnreadTotal() throws RemoteException;

    int getSessionCount() throws RemoteException;

    /**
     * Through a Proxy, the int comes from the reply after its exception header.
     */
    int countMessages(String sessionId, int msgType, String direction) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean hasSession(String sessionId) throws RemoteException;

    String getCurrentUserId() throws RemoteException;

    String getSessionName(String sessionId) throws RemoteException;

    String getUserName(String userId) throws RemoteException;

    /**
     * May return null; the flag in the reply tells the Proxy whether an entity follows.
     */
    SessionEntity getSession(String sessionId) throws RemoteException;

    MessageEntity getMessage(String msgId) throws RemoteException;

    UserEntity getUser(String userId) throws RemoteException;

    UserEntity queryUser(String cuid, String name, String account,
                         String phone) throws RemoteException;

    /**
     * Returns a raw List whose elements the Proxy decodes with its own class loader.
     */
    List queryHistory(String sessionId, int limit) throws RemoteException;

    List loadMessages(String sessionId, int offset, int limit) throws RemoteException;

    List listRecent(String sessionId, int limit) throws RemoteException;

    List listPending(String sessionId, int limit) throws RemoteException;

    List getSessions() throws RemoteException;

    /**
     * The argument is null when the registering caller passed null.
     */
    void addOfficialReceiver(OfficialMessageReceiverNew officialReceive) throws RemoteException;

    void removeOfficialReceiver(OfficialMessageReceiverNew officialReceive) throws RemoteException;

    void addMessageSendReceiver(MessageSendReceiver lsn) throws RemoteException;

    void removeMessageSendReceiver(MessageSendReceiver lsn) throws RemoteException;

    void addMessageReceiver(MessageReceiver lsn) throws RemoteException;

    void removeMessageReceiver(MessageReceiver lsn) throws RemoteException;

    void addChatSessionReceiver(ChatSessionReceiver lsn) throws RemoteException;

    void removeChatSessionReceiver(ChatSessionReceiver lsn) throws RemoteException;

    void addCommandReceiver(CommandReceiver lsn) throws RemoteException;

    void removeCommandReceiver(CommandReceiver lsn) throws RemoteException;

    void addChannelListener(ChannelChangeListener lsn) throws RemoteException;

    void clearCache() throws RemoteException;

    /**
     * userIds may arrive as null when the caller sent a null list.
     */
    void sendToUsers(String sessionId, String msgTxt, List<String> userIds) throws RemoteException;

    void saveMessage(String sessionId, String deviceName, MessageEntity msgEntity) throws RemoteException;
}
