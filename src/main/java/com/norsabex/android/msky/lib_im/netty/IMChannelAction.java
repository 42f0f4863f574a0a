/*
 * Builds the request frames for a fixed set of channel actions; each constant pairs a command code
 * with its body and a channelName param. Every request starts from newRequest, which stamps the
 * current sid, sid time, client uuid, a new request id and the app version, so a request reflects
 * session state at the moment it is built. CONNECT, KEEP_ALIVE, NEW_MSG_NOTICE and
 * START_PRIVATE_CHAT carry plain text bodies, while SESSION_LIST, MSG_LIST and SEND_MSG embed
 * protobuf payloads built from the frame's own request id.
 */
package com.norsabex.android.msky.lib_im.netty;

import com.google.protobuf.ByteString;
import com.norsabex.android.msky.lib_im.proto.IMParser;
import com.norsabex.android.msky.lib_im.proto.TCPWrapper;
import com.norsabex.android.msky.lib_im.util.SystemInfo;

public enum IMChannelAction {
    /** 连接 */
    CONNECT(1) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            // newBuilder with the header message copies the shared fields, so each constant only
            // adds its body and params on top.
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(1));
            builder.setBody(ByteString.copyFromUtf8("ACT CONNECT TO SERVER"));
            builder.putParams("channelName", "CONNECT");
            return builder.build();
        }
    },

    KEEP_ALIVE(2) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(2));
            builder.setBody(ByteString.copyFromUtf8("ACT KEEP ALIVE"));
            builder.putParams("channelName", "KEEP_ALIVE");
            return builder.build();
        }
    },

    SESSION_LIST(101) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(101));
            // The payload is built from the builder's request id, so header and body carry the
            // same id.
            builder.setBody(IMParser.Sample
                    .newSessionListQuery(builder.getRequestId()).toByteString());
            builder.putParams("channelName", "SESSION_LIST");
            return builder.build();
        }
    },

    MSG_LIST(102) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(102));
            // This constant always builds the list query for room1 with 0 as the last argument.
            builder.setBody(IMParser.Sample
                    .newMessageList(builder.getRequestId(), "room1", 0).toByteString());
            builder.putParams("channelName", "MSG_LIST");
            return builder.build();
        }
    },

    SEND_MSG(103) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(103));
            builder.setBody(IMParser.Sample
                    .newHelloMessage(builder.getRequestId(), "ALL_NEW_TEST").toByteString());
            builder.putParams("channelName", "SEND_MSG");
            return builder.build();
        }
    },

    NEW_MSG_NOTICE(104) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(104));
            builder.setBody(ByteString.copyFromUtf8("ACT NEW_MSG_NOTICE"));
            builder.putParams("channelName", "NEW_MSG_NOTICE");
            return builder.build();
        }
    },

    START_PRIVATE_CHAT(105) {
        @Override
        public final TCPWrapper.ClientToServer buildRequest() {
            TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(newRequest(105));
            builder.setBody(ByteString
                    .copyFromUtf8("ACT START_PRIVATE_CHAT"));
            builder.putParams("channelName",
                    "START_PRIVATE_CHAT");
            return builder.build();
        }
    };

    private final int code;

    /**
     * Each call generates a new request id, and the sid time is sent as its decimal string.
     */
    static TCPWrapper.ClientToServer newRequest(int code) {
        return TCPWrapper.ClientToServer
                .newBuilder()
                .setSidTime(String.valueOf(SystemInfo.getSidTime()))
                .setCommand(code)
                .setClientUuid(SystemInfo.getClientUuid())
                .setSid(SystemInfo.getSid())
                .setRequestId(IMParser.Sample.newRequestId())
                .putParams("rcver", SystemInfo.getAppVersion()).build();
    }

    /**
     * 构建请求.
     *
     * @return 请求
     */
    public abstract TCPWrapper.ClientToServer buildRequest();

    IMChannelAction(int code) {
        this.code = code;
    }

}
