/*
 * Declares the Java side of the native bridge: every method here is static native, so its body
 * lives in native code and the Java classes only forward long handles to it. IRtmService, IChannel
 * and IMessage keep such handles in their nativeHandle fields and pass them in. Calls that create
 * objects return a new handle, which IRtmService.createMessage and createChannel treat as a
 * failure when it is 0. Most of the other calls return an int result code.
 */
package org.ar.rtm.jni;

public class ARRtmServiceJNI {
  /**
   * Each attribute call takes a trailing requestId of the same long type that the attribute result
   * callbacks of IRtmServiceEventHandler receive.
   */
  public final static native int nativeAddOrUpdateChannelAttributes(long handle, String channelId, org.ar.rtm.jni.IRtmChannelAttribute[] attributes, org.ar.rtm.jni.IChannelAttributeOptions options, long requestId);
  public final static native void nativeCallManagerRelease(long handle);
  public final static native int nativeChannelJoin(long channelHandle);
  public final static native int nativeChannelLeave(long channelHandle);
  public final static native void nativeChannelRelease(long channelHandle);
  /**
   * IChannel.sendMessage fills both flags from its ISendMessageOptions and passes 0 as
   * messageHandle when the message is null, through IMessage.toNativeHandle.
   */
  public final static native int nativeChannelSendMessageSWIG1(long channelHandle, long messageHandle, boolean offlineEnabled, boolean historyEnabled);
  public final static native int nativeClearChannelAttributes(long handle, String channelId, org.ar.rtm.jni.IChannelAttributeOptions options, long requestId);
  /**
   * The handler object goes to native code with the channel id; IRtmService.createChannel wraps a
   * nonzero result in an IChannel.
   */
  public final static native long nativeCreateChannel(long serviceHandle, String channelId, org.ar.rtm.jni.IChannelEventHandler handler);
  public final static native long nativeCreateMessageSWIG1(long serviceHandle, String text);
  public final static native int nativeDeleteChannelAttributesByKeys(long handle, String channelId, String[] keys, org.ar.rtm.jni.IChannelAttributeOptions options, long requestId);
  public final static native int nativeGetChannelAttributes(long handle, String channelId, long requestId);
  public final static native int nativeGetChannelAttributesByKeys(long handle, String channelId, String[] keys, long requestId);
  public final static native int nativeGetChannelMembers(long channelHandle);
  public final static native int nativeLogin(long serviceHandle, String token, String userId);
  public final static native int nativeLogout(long serviceHandle);
  public final static native long nativeMessageGetId(long messageHandle);
  public final static native void nativeMessageRelease(long messageHandle);
  /**
   * The count is passed apart from the array, so the caller supplies it, for example peerCount 3
   * with a peerIds array of three ids.
   */
  public final static native int nativeQueryPeersOnlineStatus(long handle, String[] peerIds, int peerCount, long requestId);
  public final static native void nativeRelease(long serviceHandle);
  public final static native int nativeSendMessageToPeerSWIG1(long serviceHandle, String peerId, long messageHandle, boolean offlineEnabled, boolean historyEnabled);
  public final static native int nativeSetChannelAttributes(long handle, String channelId, org.ar.rtm.jni.IRtmChannelAttribute[] attributes, org.ar.rtm.jni.IChannelAttributeOptions options, long requestId);
  public final static native void nativeSetText(long messageHandle, String text);
}
