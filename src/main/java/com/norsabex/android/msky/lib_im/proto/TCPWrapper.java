/*
 * Defines the two frame types as PbMessage subclasses, each filled in through a nested Builder
 * whose setters write straight into the one message instance it wraps. ClientToServer carries
 * session and client identity fields plus message, session and user info fields. ServerToClient
 * adds a status and keeps only command, request id, params and body. Both keep params in a
 * LinkedHashMap, so iteration follows insertion order. String fields start empty and body starts
 * as ByteString.EMPTY; only userInfo starts null.
 */
package com.norsabex.android.msky.lib_im.proto;

import com.google.protobuf.ByteString;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IM frames: each TCP frame holds one ClientToServer or one ServerToClient. The command names
 * the request (1 connect, 2 keep alive, 102 message list, 103 send message, 104 new message
 * notice, ...); a reply carries the request's requestId.
 */
public final class TCPWrapper {

    /**
     * Private constructor: the class only groups the two nested frame types and is never
     * instantiated.
     */
    private TCPWrapper() {
    }

    public static final class ClientToServer extends PbMessage<ClientToServer> {
        /**
         * Shared instance with every field at its initial value (command 0, empty strings, empty
         * params, empty body, null userInfo), returned by getDefaultInstance.
         */
        private static final ClientToServer DEFAULT = new ClientToServer();

        public int command;
        public String sid = "";
        public String sidTime = "";
        public String clientUuid = "";
        public String requestId = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public ByteString body = ByteString.EMPTY;
        public String messageId = "";
        public String sessionId = "";
        public IM.UserInfo userInfo;

        @Override
        String[] fields() {
            // Names the ten fields in the order they are declared, handed to the PbMessage base
            // through this override.
            return new String[]{"command", "sid", "sidTime", "clientUuid", "requestId", "params", "body",
                    "messageId", "sessionId", "userInfo"};
        }

        public static ClientToServer getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            // Starts from a fresh message, so every field begins at the initial value shown above.
            return new Builder(new ClientToServer());
        }

        public static Builder newBuilder(ClientToServer prototype) {
            // Wraps the result of prototype.copy() rather than prototype itself, so the builder's
            // setters write into that returned instance.
            return new Builder(prototype.copy());
        }

        public int getCommand() {
            return command;
        }

        public String getRequestId() {
            return requestId;
        }

        public Map<String, String> getParamsMap() {
            return params;
        }

        public ByteString getBody() {
            return body;
        }

        public static final class Builder extends PbMessage.Builder<ClientToServer> {
            Builder(ClientToServer message) {
                super(message);
            }

            public Builder setCommand(int value) {
                message.command = value;
                return this;
            }

            public Builder setSid(String value) {
                message.sid = value;
                return this;
            }

            public Builder setSidTime(String value) {
                message.sidTime = value;
                return this;
            }

            public Builder setClientUuid(String value) {
                message.clientUuid = value;
                return this;
            }

            public Builder setRequestId(String value) {
                message.requestId = value;
                return this;
            }

            /**
             * Reads the id already set on the message being built, so a caller can check or reuse
             * it before the frame is finished; it is empty until setRequestId runs.
             */
            public String getRequestId() {
                return message.requestId;
            }

            /**
             * A repeated key replaces the earlier value but keeps its first position in the
             * LinkedHashMap.
             */
            public Builder putParams(String key, String value) {
                message.params.put(key, value);
                return this;
            }

            public Builder setBody(ByteString value) {
                message.body = value;
                return this;
            }

            public Builder setMessageId(String value) {
                message.messageId = value;
                return this;
            }

            public Builder setSessionId(String value) {
                message.sessionId = value;
                return this;
            }

            /**
             * Stores the reference as given; until this runs userInfo stays null, unlike the
             * string fields, which start empty.
             */
            public Builder setUserInfo(IM.UserInfo value) {
                message.userInfo = value;
                return this;
            }
        }
    }

    public static final class ServerToClient extends PbMessage<ServerToClient> {
        /**
         * Shared instance with command and status 0 and with empty requestId, params and body.
         */
        private static final ServerToClient DEFAULT = new ServerToClient();

        public int command;
        /** 0 = accepted. */
        public int status;
        public String requestId = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public ByteString body = ByteString.EMPTY;

        @Override
        String[] fields() {
            // Names the five server-side fields in declaration order for the PbMessage base.
            return new String[]{"command", "status", "requestId", "params", "body"};
        }

        public static ServerToClient getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder(new ServerToClient());
        }

        public String getRequestId() {
            return requestId;
        }

        public Map<String, String> getParamsMap() {
            return params;
        }

        public static final class Builder extends PbMessage.Builder<ServerToClient> {
            Builder(ServerToClient message) {
                super(message);
            }

            public Builder setCommand(int value) {
                message.command = value;
                return this;
            }

            public Builder setStatus(int value) {
                message.status = value;
                return this;
            }

            public Builder setRequestId(String value) {
                message.requestId = value;
                return this;
            }

            /**
             * A repeated key replaces the value in place, as in the client builder.
             */
            public Builder putParams(String key, String value) {
                message.params.put(key, value);
                return this;
            }

            public Builder setBody(ByteString value) {
                message.body = value;
                return this;
            }
        }
    }
}
