/*
 * Defines the two message shapes exchanged over the socket, one per direction, each with the same
 * eight fields. The protostuff @Tag numbers are the field numbers on the wire, so both ends must
 * agree on them; renumbering or reusing a tag changes what peers read.
 */
package com.example.umechannel.proto;

import io.protostuff.Tag;

public class TCPWrapperMsg {

    /**
     * Request sent from the client; requestId lets the matching server reply be identified.
     */
    public static class ClientToServer {
        @Tag(1)
        public String requestId;
        @Tag(2)
        public String appId;
        @Tag(3)
        public String deviceToken;
        @Tag(4)
        public int channelType;
        @Tag(5)
        public String extra;
        @Tag(6)
        public long errcode;
        @Tag(7)
        public long timestamp;
        @Tag(8)
        String msg;

        /**
         * Returns an empty message: null strings and zero numbers until the caller fills them.
         */
        public static ClientToServer create() {
            return new ClientToServer();
        }

        @Override
        public String toString() {

            return "request_id: " + this.requestId + "\n"
                    + "appid: " + this.appId + "\n"
                    + "device_token: " + this.deviceToken + "\n"
                    + "channel_type: " + this.channelType + "\n"
                    + "extra: " + this.extra + "\n"
                    + "errcode: " + this.errcode + "\n"
                    + "msg :" + this.msg + "\n"
                    + "timestamp: " + this.timestamp;

        }
    }

    /**
     * Server reply or push; errcode and msg carry the server's result for the request.
     */
    public static class ServerToClient {
        @Tag(1)
        public String requestId;
        @Tag(2)
        String appId;
        @Tag(3)
        String deviceToken;
        @Tag(4)
        public int channelType;
        @Tag(5)
        public String extra;
        @Tag(6)
        public long errcode;
        @Tag(7)
        long timestamp;
        @Tag(8)
        public String msg;

        @Override
        public String toString() {

            return "request_id: " + this.requestId + "\n"
                    + "appid: " + this.appId + "\n"
                    + "device_token: " + this.deviceToken + "\n"
                    + "channel_type: " + this.channelType + "\n"
                    + "extra: " + this.extra + "\n"
                    + "errcode: " + this.errcode + "\n"
                    + "msg :" + this.msg + "\n"
                    + "timestamp: " + this.timestamp;
        }
    }
}
