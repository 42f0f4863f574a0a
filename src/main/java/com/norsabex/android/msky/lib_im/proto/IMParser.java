/*
 * Fills in IM request messages, each tagged with a random UUID request id. Sample's factories set
 * the public fields directly. UserInfoEntity carries a request's user details until toUserInfo
 * copies them into an IM.UserInfo.
 */
package com.norsabex.android.msky.lib_im.proto;

import java.util.UUID;

/**
 * Builds the IM request bodies.
 */
public final class IMParser {

    private IMParser() {
    }

    public static final class Sample {

        private Sample() {
        }

        public static String newRequestId() {
            // Each call produces a new random UUID string.
            return UUID.randomUUID().toString();
        }

        public static IM.SendMsg newSendMessage(String requestId, String content, String sessionId, int chatType) {
            IM.SendMsg message = new IM.SendMsg();
            message.requestId = requestId;
            message.content = content;
            message.sessionId = sessionId;
            message.chatType = chatType;
            return message;
        }

        public static IM.SendMsg newHelloMessage(String requestId, String content) {
            // The empty sessionId and chatType 0 are defaults, so only requestId and content reach
            // the wire.
            return newSendMessage(requestId, content, "", 0);
        }

        public static IM.MsgQuery newMessageList(String requestId, String sessionId, int count) {
            IM.MsgQuery query = new IM.MsgQuery();
            query.requestId = requestId;
            query.sessionId = sessionId;
            query.count = count;
            return query;
        }

        public static IM.MsgQuery newSessionListQuery(String requestId) {
            // With sessionId "" and count 0, only the requestId is encoded.
            return newMessageList(requestId, "", 0);
        }

        public static UserInfoEntity newUserInfoEntity(TCPWrapper.ClientToServer request) {
            // The request's sidTime is passed as the userId argument.
            return new UserInfoEntity(request.sidTime, request.sid, request.clientUuid);
        }
    }

    /** The user a request speaks for: the user id is the sid's prefix (sidTime). */
    public static final class UserInfoEntity {
        final String userId;
        final String sid;
        final String clientUuid;

        UserInfoEntity(String userId, String sid, String clientUuid) {
            this.userId = userId;
            this.sid = sid;
            this.clientUuid = clientUuid;
        }

        public IM.UserInfo toUserInfo() {
            IM.UserInfo userInfo = new IM.UserInfo();
            userInfo.userId = userId;
            userInfo.sid = sid;
            userInfo.clientUuid = clientUuid;
            return userInfo;
        }
    }
}
