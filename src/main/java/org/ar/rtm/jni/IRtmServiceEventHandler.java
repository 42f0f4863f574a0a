package org.ar.rtm.jni;

/**
 * IRtmServiceEventHandler events callback interface
 */
public abstract class IRtmServiceEventHandler {
/**
 * An empty override, so finalization of these handlers runs no code.
 */
@Override
protected void finalize() {
}

/**
 * Service-level callbacks default to doing nothing, so a subclass overrides only the events it
 * handles.
 */
public void onLoginSuccess() {
}

public void onConnectionStateChanged(int state, int reason) {
}

public void onMessageReceivedFromPeer(String peerId, String text) {
}

public void onSendMessageResult(long messageId, int errorCode) {
}

public void onQueryPeersOnlineStatusResult(long requestId, String[] peerIds, boolean[] online, int errorCode) {
}

/**
 * Each attribute result callback carries a requestId of the same long type as the last argument of
 * the ARRtmServiceJNI attribute calls.
 */
public void onSetChannelAttributesResult(long requestId, int errorCode) {
}

public void onAddOrUpdateChannelAttributesResult(long requestId, int errorCode) {
}

public void onDeleteChannelAttributesResult(long requestId, int errorCode) {
}

public void onClearChannelAttributesResult(long requestId, int errorCode) {
}

public void onGetChannelAttributesResult(long requestId, IRtmChannelAttribute[] attributes, int errorCode) {
}
}
