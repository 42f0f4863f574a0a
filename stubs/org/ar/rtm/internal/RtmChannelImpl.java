// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): a channel over the native RTM service.
// Calls go to the native channel; its results and events reach the waiting callbacks and the
// channel listener through the client's main-looper handoff.
package org.ar.rtm.internal;

import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.RtmMessage;
import org.ar.rtm.RtmSdkContext;
import org.ar.rtm.SendMessageOptions;
import org.ar.rtm.jni.ARRtmServiceJNI;
import org.ar.rtm.jni.CHANNEL_MESSAGE_ERR_CODE;
import org.ar.rtm.jni.GET_MEMBERS_ERR;
import org.ar.rtm.jni.IChannel;
import org.ar.rtm.jni.IChannelEventHandler;
import org.ar.rtm.jni.IMessage;
import org.ar.rtm.jni.IRtmChannelAttribute;
import org.ar.rtm.jni.ISendMessageOptions;
import org.ar.rtm.jni.JOIN_CHANNEL_ERR;
import org.ar.rtm.jni.LEAVE_CHANNEL_ERR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtmChannelImpl extends RtmChannel {
    final String channelId;
    private final RtmChannelListener listener;
    private RtmClientImpl client;
    private IChannel channel;
    private ResultCallback<Void> joinCallback;
    private ResultCallback<Void> leaveCallback;
    private ResultCallback<List<RtmChannelMember>> membersCallback;
    private final Map<Long, ResultCallback<Void>> sendCallbacks = new ConcurrentHashMap<Long, ResultCallback<Void>>();

    RtmChannelImpl(String channelId, RtmChannelListener listener) {
        this.channelId = channelId;
        this.listener = listener;
    }

    boolean attach(RtmClientImpl client) {
        this.client = client;
        channel = client.rtmService.createChannel(channelId, new ChannelEventHandler());
        return channel != null;
    }

    boolean isValid() {
        return channel != null;
    }

    void reset() {
        joinCallback = null;
        leaveCallback = null;
        membersCallback = null;
        sendCallbacks.clear();
    }

    @Override
    public void join(ResultCallback<Void> callback) {
        JOIN_CHANNEL_ERR error = channel == null ? null
                : RtmSdkContext.toEnum(ARRtmServiceJNI.nativeChannelJoin(channel.nativeHandle), JOIN_CHANNEL_ERR.class);
        if (error == JOIN_CHANNEL_ERR.OK) {
            joinCallback = callback;
            return;
        }
        if (error == null) {
            error = JOIN_CHANNEL_ERR.FAILURE;
        }
        fail(callback, error.swigValue, error.toString());
    }

    @Override
    public void leave(ResultCallback<Void> callback) {
        LEAVE_CHANNEL_ERR error = channel == null ? null
                : RtmSdkContext.toEnum(ARRtmServiceJNI.nativeChannelLeave(channel.nativeHandle), LEAVE_CHANNEL_ERR.class);
        if (error == LEAVE_CHANNEL_ERR.OK) {
            leaveCallback = callback;
            return;
        }
        if (error == null) {
            error = LEAVE_CHANNEL_ERR.FAILURE;
        }
        fail(callback, error.swigValue, error.toString());
    }

    @Override
    public void release() {
        if (channel != null) {
            ARRtmServiceJNI.nativeChannelRelease(channel.nativeHandle);
            channel = null;
        }
    }

    @Override
    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        GET_MEMBERS_ERR error = channel == null ? null
                : RtmSdkContext.toEnum(ARRtmServiceJNI.nativeGetChannelMembers(channel.nativeHandle), GET_MEMBERS_ERR.class);
        if (error == GET_MEMBERS_ERR.OK) {
            membersCallback = callback;
            return;
        }
        if (error == null) {
            error = GET_MEMBERS_ERR.FAILURE;
        }
        fail(callback, error.swigValue, error.toString());
    }

    @Override
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        CHANNEL_MESSAGE_ERR_CODE error = null;
        IMessage iMessage = channel == null || message == null ? null : client.rtmService.createMessage(message.getText());
        if (iMessage != null) {
            long messageId = ARRtmServiceJNI.nativeMessageGetId(iMessage.nativeHandle);
            sendCallbacks.put(messageId, callback);
            error = RtmSdkContext.toEnum(channel.sendMessage(iMessage,
                    new ISendMessageOptions(options.enableOfflineMessaging, options.enableHistoricalMessaging)), CHANNEL_MESSAGE_ERR_CODE.class);
            ARRtmServiceJNI.nativeMessageRelease(iMessage.nativeHandle);
            if (error != CHANNEL_MESSAGE_ERR_CODE.OK) {
                sendCallbacks.remove(messageId);
            }
        }
        if (error != CHANNEL_MESSAGE_ERR_CODE.OK) {
            if (error == null) {
                error = CHANNEL_MESSAGE_ERR_CODE.FAILURE;
            }
            fail(callback, error.swigValue, error.toString());
        }
    }

    private static void fail(ResultCallback<?> callback, int errorCode, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(errorCode, description));
        }
    }

    private RtmChannelMember member(String userId) {
        return new RtmChannelMember(userId, channelId);
    }

    final class ChannelEventHandler extends IChannelEventHandler {

        @Override
        public void onJoinSuccess() {
            client.post(() -> {
                ResultCallback<Void> callback = joinCallback;
                joinCallback = null;
                RtmClientImpl.finish(callback, 0, null, JOIN_CHANNEL_ERR.class);
            });
        }

        @Override
        public void onLeave(int errorCode) {
            client.post(() -> {
                ResultCallback<Void> callback = leaveCallback;
                leaveCallback = null;
                RtmClientImpl.finish(callback, errorCode, null, LEAVE_CHANNEL_ERR.class);
            });
        }

        @Override
        public void onGetMembers(String[] userIds, int errorCode) {
            List<RtmChannelMember> members = new ArrayList<RtmChannelMember>();
            for (String userId : userIds) {
                members.add(member(userId));
            }
            client.post(() -> {
                ResultCallback<List<RtmChannelMember>> callback = membersCallback;
                membersCallback = null;
                RtmClientImpl.finish(callback, errorCode, members, GET_MEMBERS_ERR.class);
            });
        }

        @Override
        public void onSendMessageResult(long messageId, int errorCode) {
            client.post(() -> RtmClientImpl.finish(sendCallbacks.remove(messageId), errorCode, null, CHANNEL_MESSAGE_ERR_CODE.class));
        }

        @Override
        public void onMessageReceived(String userId, String text) {
            client.post(() -> listener.onMessageReceived(new RtmMessageImpl(text), member(userId)));
        }

        @Override
        public void onMemberJoined(String userId) {
            client.post(() -> listener.onMemberJoined(member(userId)));
        }

        @Override
        public void onMemberLeft(String userId) {
            client.post(() -> listener.onMemberLeft(member(userId)));
        }

        @Override
        public void onMemberCountUpdated(int memberCount) {
            client.post(() -> listener.onMemberCountUpdated(memberCount));
        }

        @Override
        public void onAttributesUpdated(IRtmChannelAttribute[] attributes) {
            client.post(() -> listener.onAttributesUpdated(RtmClientImpl.fromJniAttributes(attributes)));
        }
    }
}
