/*
 * Declares the IM protocol's message bodies as PbMessage subclasses. Each lists its public fields
 * in fields(), and the order of that list fixes the protobuf field numbers. Incoming bytes become
 * objects through the static parseFrom methods. Outgoing messages are built by setting fields and
 * serialized by PbMessage. Getters for embedded messages never return null; they fall back to a
 * shared empty instance.
 */
package com.norsabex.android.msky.lib_im.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * The bodies carried in a TCPWrapper frame.
 */
public final class IM {

    private IM() {
    }

    /** One chat message. type: 0 text, 11 system notice, 12 log command, 13 command. */
    public static final class MsgEntity extends PbMessage<MsgEntity> {
        /**
         * Shared empty message returned by Session.getLastMsg when lastMsg is absent; a write to
         * its public fields would show up for every such session.
         */
        private static final MsgEntity DEFAULT = new MsgEntity();

        public String msgId = "";
        public String sessionId = "";
        public String senderId = "";
        public String receiverId = "";
        public String content = "";
        public int type;
        /** Milliseconds, as text. */
        public String timestamp = "";

        @Override
        String[] fields() {
            // Position is the field number: msgId is 1 and timestamp is 7, so reordering this
            // array changes the wire format.
            return new String[]{"msgId", "sessionId", "senderId", "receiverId", "content", "type", "timestamp"};
        }

        public String getMsgId() {
            return msgId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public String getContent() {
            return content;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /** A chat session; type 1 sessions are not kept by the client. title is a JSON SessionTitleEntity. */
    public static final class Session extends PbMessage<Session> {
        private static final Session DEFAULT = new Session();

        public String sessionId = "";
        public String title = "";
        public int type;
        public int unreadCount;
        /**
         * Stays null until a lastMsg field is parsed, because it has no default object.
         */
        public MsgEntity lastMsg;
        public String pushContent = "";

        @Override
        String[] fields() {
            return new String[]{"sessionId", "title", "type", "unreadCount", "lastMsg", "pushContent"};
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getTitle() {
            return title;
        }

        public MsgEntity getLastMsg() {
            return lastMsg != null ? lastMsg : MsgEntity.DEFAULT;
        }

        public String getPushContent() {
            return pushContent;
        }
    }

    /** Body of a message list reply (102) and of a command list (5); finished 0 means more pages follow. */
    public static final class IMMsgList extends PbMessage<IMMsgList> {
        public Session session;
        /**
         * Final and non-null because parsing appends each repeated msgs entry to this list.
         */
        public final List<MsgEntity> msgs = new ArrayList<>();
        public int finished;
        public int msgStatus;

        @Override
        String[] fields() {
            // session is field 1 and msgs is field 2; each field-2 entry in the bytes adds one
            // MsgEntity.
            return new String[]{"session", "msgs", "finished", "msgStatus"};
        }

        /**
         * Throws InvalidProtocolBufferException on malformed bytes; fields missing from the bytes
         * keep their defaults.
         */
        public static IMMsgList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(IMMsgList.class, data);
        }

        public boolean hasSession() {
            return session != null;
        }

        public Session getSession() {
            // Use hasSession to tell a missing session from an empty one, because both give a
            // Session with empty fields here.
            return session != null ? session : Session.DEFAULT;
        }
    }

    /** Body of a notice (104, 3): type 1 new messages in sessionId, type 2 no more reconnecting. */
    public static final class Notice extends PbMessage<Notice> {
        public int type;
        public String sessionId = "";
        public Cmd cmd;

        @Override
        String[] fields() {
            return new String[]{"type", "sessionId", "cmd"};
        }

        public static Notice parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(Notice.class, data);
        }

        public String getSessionId() {
            return sessionId;
        }

        public Cmd getCmd() {
            // Falls back to Cmd.DEFAULT, so a notice without a cmd reads as code 0.
            return cmd != null ? cmd : Cmd.DEFAULT;
        }
    }

    public static final class Cmd extends PbMessage<Cmd> {
        private static final Cmd DEFAULT = new Cmd();

        public int code;

        @Override
        String[] fields() {
            return new String[]{"code"};
        }

        public int getCode() {
            return code;
        }
    }

    /** Body of a list request (101, 102): sessionId "" asks for every session, count for how many messages. */
    public static final class MsgQuery extends PbMessage<MsgQuery> {
        public String requestId = "";
        public String sessionId = "";
        /**
         * 0 is the default, so a count of 0 is not written at all.
         */
        public int count;

        @Override
        String[] fields() {
            return new String[]{"requestId", "sessionId", "count"};
        }

        public static MsgQuery parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(MsgQuery.class, data);
        }
    }

    /** Body of a send request (103); chatType 0 one-to-one, 1 group. */
    public static final class SendMsg extends PbMessage<SendMsg> {
        public String requestId = "";
        public String sessionId = "";
        public String content = "";
        /**
         * chatType 0 is the default, so a one-to-one send leaves field 4 out of the bytes.
         */
        public int chatType;

        @Override
        String[] fields() {
            return new String[]{"requestId", "sessionId", "content", "chatType"};
        }

        public static SendMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(SendMsg.class, data);
        }
    }

    /**
     * Fields 1 to 3 are userId, sid and clientUuid, filled by IMParser.UserInfoEntity.toUserInfo.
     */
    public static final class UserInfo extends PbMessage<UserInfo> {
        public String userId = "";
        public String sid = "";
        public String clientUuid = "";

        @Override
        String[] fields() {
            return new String[]{"userId", "sid", "clientUuid"};
        }
    }
}
