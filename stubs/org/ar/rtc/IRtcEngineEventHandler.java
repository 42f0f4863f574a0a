// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): the engine event callbacks and the
// stats types their callers read. Every callback does nothing unless overridden.
package org.ar.rtc;

import android.graphics.Rect;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txAudioBytes;
        public int txVideoBytes;
        public int rxAudioBytes;
        public int rxVideoBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public int lastmileDelay;
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public double cpuTotalUsage;
        public double cpuAppUsage;
        public int gatewayRtt;
        public double memoryAppUsageRatio;
        public double memoryTotalUsageRatio;
        public int memoryAppUsageInKbytes;
    }

    public static class AudioVolumeInfo {
        public String uid;
        public int volume;
        public int vad;
    }

    /**
     * The face and stats types from here to RemoteAudioStats have no fields in this stub, while
     * the SDK's versions carry the values the engine reports.
     */
    public static class ARFacePositionInfo {
    }

    public static class LastmileProbeResult {
    }

    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
    }

    public static class LocalAudioStats {
    }

    public static class RemoteAudioStats {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onApiCallExecuted(int err, String api, String result) {
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionBanned() {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
    }

    public void onVideoStopped() {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onAudioSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onCameraReady() {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraExposureAreaChanged(Rect rect) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, ARFacePositionInfo[] faces) {
    }

    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
    }

    public void onRemoteVideoStat(String uid, int delay, int receivedBitrate, int receivedFrameRate) {
    }

    public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitrate) {
    }

    public void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitrate) {
    }

    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onTranscodingUpdated() {
    }

    public void onStreamInjectedStatus(String url, String uid, int status) {
    }

    public void onStreamMessage(String uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }
}
