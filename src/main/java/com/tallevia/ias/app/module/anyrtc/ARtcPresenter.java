/*
 * Keeps one RTC engine for the app behind a lazily created singleton, and forwards the engine's
 * events to a single Weex JS callback as JSON objects. Callers get the instance, call create with
 * a context and app ID, register a receiver with setStateCallback, and use getRtcEngine for engine
 * calls; destroy drops the engine so a new one can be created. The anonymous handler passed to
 * RtcEngine.create turns selected events into a JSONObject whose "engineEvent" key names the event
 * and whose other keys carry its arguments, then hands it to doCallback. Handler methods that only
 * call super send nothing to JS. sendCustomCallback pushes an arbitrary event name through the
 * same channel.
 */
package com.tallevia.ias.app.module.anyrtc;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.bridge.JSCallback;
import org.ar.rtc.IRtcEngineEventHandler;
import org.ar.rtc.RtcEngine;

/**
 * Only getInstance is synchronized; create, destroy and setStateCallback read and write the fields
 * without a lock, so callers decide the order of these calls across threads.
 */
public class ARtcPresenter {

    /**
     * Null until create succeeds and set back to null by destroy; create relies on this null check
     * to allow one engine at a time.
     */
    private RtcEngine mRtcEngine;
    /**
     * Single receiver for every event, set by setStateCallback. A new value replaces the old one,
     * and while it is null doCallback drops each event.
     */
    private JSCallback mStateCallback;
    /**
     * Process-wide instance, built on the first getInstance call and never reset by this class, so
     * the engine and callback fields outlive any one caller.
     */
    private static ARtcPresenter sARtcPresenter = null;


    /**
     * Synchronizing on the class keeps two threads that race on the first call from each building
     * a presenter; every later call returns the same object.
     */
    public static synchronized ARtcPresenter getInstance() {
        if(sARtcPresenter == null) {
            sARtcPresenter = new ARtcPresenter();
        }
        return sARtcPresenter;
    }

    /**
     * Builds the engine only when none is held. A second call before destroy keeps the existing
     * engine, ignores the new context and app ID, and prints a warning to standard error. The
     * handler field is set during construction, so it is ready by the time this runs.
     */
    public void create(Context context, String appID) {
        if(null == mRtcEngine) {
            // The returned engine is stored as is; if it is null, the next create call tries again
            // because the null check still passes.
            mRtcEngine = RtcEngine.create(context, appID, mRtcEventHandler);
        } else {
            // Reached when create is called twice without destroy in between; the existing engine
            // and its handler stay in use.
            System.err.println("禁止初始化多个 RtcEngine 实例。");
        }
    }

    public int destroy() {
        // The reference is cleared before RtcEngine.destroy runs, so a later create builds a fresh
        // engine. There is no null check, so this also runs when create was never called. The int
        // from RtcEngine.destroy is returned unchanged.
        mRtcEngine = null;
        return RtcEngine.destroy();
    }

    /**
     * Events raised before a callback is registered are not queued, so registering late loses
     * them. Passing null stops delivery without touching the engine.
     */
    public void setStateCallback(JSCallback callback){
        mStateCallback = callback;
    }

    /**
     * Returns null before create and after destroy, so callers must check before making engine
     * calls.
     */
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * Lets code outside the handler raise its own event through the same JS channel. For example,
     * sendCustomCallback("x") delivers {"engineEvent":"x"} with no other keys, or nothing if no
     * callback is set.
     */
    public void sendCustomCallback(String engineEvent) {
        JSONObject data = new JSONObject();
        data.put("engineEvent", engineEvent);
        doCallback(data);
    }

    /**
     * Single exit point for every payload. invokeAndKeepAlive keeps the Weex callback usable for
     * repeated calls, which this class needs because one registered callback receives every event.
     */
    private void doCallback(JSONObject data){
        if(null == mStateCallback){
            return;
        }
        mStateCallback.invokeAndKeepAlive(data);
    }

    /**
     * Final and built with the presenter, so each engine that create makes reports to this same
     * object. Each override calls super first, and only some of them then build a payload; the
     * rest end at super and nothing reaches JS.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            // Payload is {"engineEvent":"onWarning","warningCode":warn}; the raw int is passed
            // through without any lookup.
            super.onWarning(warn);
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onWarning");
            data.put("warningCode", warn);
            doCallback(data);
        }

        @Override
        public void onError(int err) {
            super.onError(err);

            // Uses the key "errorCode", while the local audio and video state events below use
            // "error"; JS handlers must read the key that matches each event.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onError");
            data.put("errorCode", err);
            doCallback(data);
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // The uid is a String in this engine's API and is forwarded as a string, not parsed to
            // a number.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onJoinChannelSuccess");
            data.put("channel", channel);
            data.put("uid", uid);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            // Same keys as onJoinChannelSuccess, so JS can handle both with shared code and tell
            // them apart only by the engineEvent value.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onRejoinChannelSuccess");
            data.put("channel", channel);
            data.put("uid", uid);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // Copies the stats field by field. Some keys are renamed: totalDuration becomes
            // "duration", users becomes "userCount", and every KBitRate becomes KBitrate.
            // onRtcStats uses the same mapping, so a change here needs the same change there.
            // stats is read without a null check.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onLeaveChannel");
            data.put("duration", stats.totalDuration);
            data.put("txBytes", stats.txBytes);
            data.put("rxBytes", stats.rxBytes);
            data.put("txAudioBytes", stats.txAudioBytes);
            data.put("txVideoBytes", stats.txVideoBytes);
            data.put("rxAudioBytes", stats.rxAudioBytes);
            data.put("txKBitrate", stats.txKBitRate);
            data.put("rxVideoBytes", stats.rxVideoBytes);
            data.put("rxKBitrate", stats.rxKBitRate);
            data.put("txAudioKBitrate", stats.txAudioKBitRate);
            data.put("rxAudioKBitrate", stats.rxAudioKBitRate);
            data.put("txVideoKBitrate", stats.txVideoKBitRate);
            data.put("rxVideoKBitrate", stats.rxVideoKBitRate);
            data.put("userCount", stats.users);
            data.put("lastmileDelay", stats.lastmileDelay);
            data.put("txPacketLossRate", stats.txPacketLossRate);
            data.put("rxPacketLossRate", stats.rxPacketLossRate);
            data.put("cpuTotalUsage", stats.cpuTotalUsage);
            data.put("cpuAppUsage", stats.cpuAppUsage);
            data.put("gatewayRtt", stats.gatewayRtt);
            data.put("memoryAppUsageRatio", stats.memoryAppUsageRatio);
            data.put("memoryTotalUsageRatio", stats.memoryTotalUsageRatio);
            data.put("memoryAppUsageInKbytes", stats.memoryAppUsageInKbytes);
            doCallback(data);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            // Both roles go out as the raw ints the engine gives, with no translation.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onClientRoleChanged");
            data.put("oldRole", oldRole);
            data.put("newRole", newRole);
            doCallback(data);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

            // Pairs with onUserOffline: JS can track remote users by adding the uid here and
            // removing it when onUserOffline arrives with the same uid.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onUserJoined");
            data.put("uid", uid);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            super.onUserOffline(uid, reason);

            // reason is forwarded as a raw int, so JS must interpret the engine's codes itself.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onUserOffline");
            data.put("uid", uid);
            data.put("reason", reason);
            doCallback(data);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // This is the general connection event that reaches JS; the interrupted and banned
            // callbacks below send nothing, so JS sees those cases only through this event or
            // onConnectionLost.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onConnectionStateChanged");
            data.put("state", state);
            data.put("reason", reason);
            doCallback(data);
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            // Payload carries only the event name, because the engine gives no arguments for this
            // event.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onConnectionLost");
            doCallback(data);
        }

        @Override
        public void onConnectionBanned() {
            super.onConnectionBanned();
        }

        @Override
        public void onApiCallExecuted(int err, String api, String result) {
            // Results of API calls are not forwarded; JS hears about failures only through onError
            // or state events.
            super.onApiCallExecuted(err, api, result);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            // Token expiry and token requests are not forwarded, so JS gets no event when a token
            // needs renewal.
            super.onTokenPrivilegeWillExpire(token);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
        }

        @Override
        public void onMicrophoneEnabled(boolean enabled) {
            super.onMicrophoneEnabled(enabled);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // The speakers array goes in as the object itself rather than field by field as the
            // stats events do, so what JS receives depends on how the bridge serializes each
            // AudioVolumeInfo.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onAudioVolumeIndication");
            data.put("speakers", speakers);
            data.put("totalVolume", totalVolume);
            doCallback(data);
        }

        @Override
        public void onActiveSpeaker(String uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            // JS learns of remote video through this decoded event; onFirstRemoteVideoFrame below
            // sends nothing.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onFirstRemoteVideoDecoded");
            data.put("uid", uid);
            data.put("width", width);
            data.put("height", height);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }

        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            super.onFirstLocalAudioFramePublished(elapsed);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            super.onFirstLocalVideoFramePublished(elapsed);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            super.onUserEnableVideo(uid, enabled);
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            super.onUserEnableLocalVideo(uid, enabled);
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            // rotation is forwarded next to the size as given, with no swap of width and height.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onVideoSizeChanged");
            data.put("uid", uid);
            data.put("width", width);
            data.put("height", height);
            data.put("rotation", rotation);
            doCallback(data);
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            // Same four keys as onRemoteVideoStateChanged, so one JS handler can serve both after
            // checking engineEvent.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onRemoteAudioStateChanged");
            data.put("uid", uid);
            data.put("state", state);
            data.put("reason", reason);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // state and reason are raw engine ints, forwarded untouched.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onRemoteVideoStateChanged");
            data.put("uid", uid);
            data.put("state", state);
            data.put("reason", reason);
            data.put("elapsed", elapsed);
            doCallback(data);
        }

        @Override
        public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        }

        @Override
        public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        }

        @Override
        public void onAudioSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
            super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        }

        @Override
        public void onVideoSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            super.onChannelMediaRelayEvent(code);
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            super.onCameraFocusAreaChanged(rect);
        }

        @Override
        public void onCameraExposureAreaChanged(Rect rect) {
            super.onCameraExposureAreaChanged(rect);
        }

        @Override
        public void onFacePositionChanged(int imageWidth, int imageHeight, ARFacePositionInfo[] faceRect) {
            super.onFacePositionChanged(imageWidth, imageHeight, faceRect);
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            super.onAudioQuality(uid, quality, delay, lost);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            // Uses the same keys and renames as onLeaveChannel, so JS can parse both payloads with
            // one routine. stats is read without a null check.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onRtcStats");
            data.put("duration", stats.totalDuration);
            data.put("txBytes", stats.txBytes);
            data.put("rxBytes", stats.rxBytes);
            data.put("txAudioBytes", stats.txAudioBytes);
            data.put("txVideoBytes", stats.txVideoBytes);
            data.put("rxAudioBytes", stats.rxAudioBytes);
            data.put("txKBitrate", stats.txKBitRate);
            data.put("rxVideoBytes", stats.rxVideoBytes);
            data.put("rxKBitrate", stats.rxKBitRate);
            data.put("txAudioKBitrate", stats.txAudioKBitRate);
            data.put("rxAudioKBitrate", stats.rxAudioKBitRate);
            data.put("txVideoKBitrate", stats.txVideoKBitRate);
            data.put("rxVideoKBitrate", stats.rxVideoKBitRate);
            data.put("userCount", stats.users);
            data.put("lastmileDelay", stats.lastmileDelay);
            data.put("txPacketLossRate", stats.txPacketLossRate);
            data.put("rxPacketLossRate", stats.rxPacketLossRate);
            data.put("cpuTotalUsage", stats.cpuTotalUsage);
            data.put("cpuAppUsage", stats.cpuAppUsage);
            data.put("gatewayRtt", stats.gatewayRtt);
            data.put("memoryAppUsageRatio", stats.memoryAppUsageRatio);
            data.put("memoryTotalUsageRatio", stats.memoryTotalUsageRatio);
            data.put("memoryAppUsageInKbytes", stats.memoryAppUsageInKbytes);
            doCallback(data);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Both quality values are raw ints from the engine, forwarded without mapping.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onNetworkQuality");
            data.put("uid", uid);
            data.put("txQuality", txQuality);
            data.put("rxQuality", rxQuality);
            doCallback(data);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            // Per-stream video and audio stats are not forwarded; the totals in onRtcStats are the
            // only stats JS receives apart from onLeaveChannel.
            super.onLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
        }

        @Override
        public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
            super.onLocalVideoStat(sentBitrate, sentFrameRate);
        }

        @Override
        public void onRemoteVideoStat(String uid, int delay, int receivedBitrate, int receivedFrameRate) {
            super.onRemoteVideoStat(uid, delay, receivedBitrate, receivedFrameRate);
        }

        @Override
        public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitrate) {
            super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitrate);
        }

        @Override
        public void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitrate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitrate);
        }

        @Override
        public void onAudioMixingStateChanged(int stateCode, int errorCode) {
            super.onAudioMixingStateChanged(stateCode, errorCode);
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            super.onLocalAudioStateChanged(state, error);
            // Uses the key "error", unlike onError's "errorCode"; the JS side must read each
            // event's own key.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onLocalAudioStateChanged");
            data.put("state", state);
            data.put("error", error);
            doCallback(data);
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            super.onLocalVideoStateChanged(state, error);
            // Same key layout as onLocalAudioStateChanged, told apart only by engineEvent.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onLocalVideoStateChanged");
            data.put("state", state);
            data.put("error", error);
            doCallback(data);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
        }

        @Override
        public void onStreamInjectedStatus(String url, String uid, int status) {
            super.onStreamInjectedStatus(url, uid, status);
        }

        @Override
        public void onStreamMessage(String uid, int streamId, byte[] data) {
            // Stream message bytes are not forwarded, so data sent on engine data streams never
            // reaches JS through this class.
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
            // type is forwarded as the raw int the engine gives.
            JSONObject data = new JSONObject();
            data.put("engineEvent", "onNetworkTypeChanged");
            data.put("type", type);
            doCallback(data);
        }
    };

}
