package com.norsabex.android.msky.lib_im.netty;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.proto.IMParser;
import com.norsabex.android.msky.lib_im.proto.TCPWrapper;
import com.norsabex.android.msky.lib_im.util.RandomUtil;
import com.norsabex.android.msky.lib_im.util.SystemInfo;

public class ChatAction {
    /**
     * Shared by every list builder. Each generateRequestId call overwrites it, so it only holds
     * the last id generated.
     */
    public static String requestId;

    /**
     * 发送消息
     */
    public static TCPWrapper.ClientToServer sendMessage(String content, String sessionId, String callback) {
        return buildSendMessage(content, sessionId, 0, callback);
    }

    /**
     * 发送群消息
     */
    public static TCPWrapper.ClientToServer sendGroupMessage(String content, String sessionId, String callback) {
        return buildSendMessage(content, sessionId, 1, callback);
    }

    /**
     * Every send uses command 103. The callback becomes the request id, and the body reuses
     * that same request id.
     */
    private static TCPWrapper.ClientToServer buildSendMessage(String content, String sessionId, int msgType, String callback) {
        TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(buildBaseRequest(103, callback));
        builder.setBody(IMParser.Sample.newSendMessage(builder.getRequestId(), content, sessionId, msgType).toByteString());
        builder.putParams("channelName", "SEND_MSG");
        return builder.build();
    }

    /**
     * 请求消息列表
     */
    public static TCPWrapper.ClientToServer buildMessageList(String sessionId) {
        // Must run before buildBaseRequest so the new requestId becomes the request id.
        String reqId = generateRequestId();
        TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(buildBaseRequest(102, reqId));
        builder.setBody(IMParser.Sample.newMessageList(builder.getRequestId(), sessionId, 0).toByteString());
        builder.putParams("channelName", "MSG_LIST");
        return builder.build();
    }

    /**
     * 请求最新消息列表
     */
    public static TCPWrapper.ClientToServer buildLatestMessageList() {
        String reqId = generateRequestId();
        TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(buildBaseRequest(102, reqId));
        // An empty session id with 1 requests the latest messages rather than one session's list.
        builder.setBody(IMParser.Sample.newMessageList(builder.getRequestId(), "", 1).toByteString());
        builder.putParams("channelName", "MSG_LIST");
        return builder.build();
    }

    /**
     * 根据cookie请求消息列表
     */
    public static TCPWrapper.ClientToServer buildMessageListWithCookie(String cookie, String requestId, int getCount) {
        String reqId = generateRequestId();
        // reqId is the freshly generated request id. The requestId parameter
        // shadows ChatAction.requestId and is only used in the body.
        TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(buildBaseRequest(102, reqId));
        // A null or empty id is sent as "".
        if (TextUtils.isEmpty(requestId)) {
            requestId = "";
        }
        builder.setBody(IMParser.Sample.newMessageList(builder.getRequestId(), requestId, getCount).toByteString());
        builder.putParams("channelName", "MSG_LIST");
        builder.putParams("cookie", cookie);
        return builder.build();
    }

    /**
     * Each list request uses command 102. Session info and the app version header are read
     * fresh from SystemInfo on every call.
     */
    private static TCPWrapper.ClientToServer buildBaseRequest(int msgType, String traceId) {
        return TCPWrapper.ClientToServer.newBuilder().setSidTime(String.valueOf(SystemInfo.getSidTime())).setCommand(msgType)
                .setClientUuid(SystemInfo.getClientUuid()).setSid(SystemInfo.getSid()).setRequestId(traceId)
                .putParams("rcver", SystemInfo.getAppVersion()).build();
    }

    /**
     * Builds "ReqId-", then the current millis, then RandomUtil's value. For example, millis 12345
     * gives "ReqId-12345" followed by the random part.
     */
    private static String generateRequestId() {
        return requestId = "ReqId-" + System.currentTimeMillis() + RandomUtil.nextRandom();
    }

}
