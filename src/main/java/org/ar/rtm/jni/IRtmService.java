package org.ar.rtm.jni;

/**
 * Class definition for RTM service instance
 */
public class IRtmService {
  /**
   * This constructor is public, while the IChannel and IMessage constructors are protected.
   * Outside the package, those wrappers come from createChannel and createMessage.
   */
  public IRtmService(long nativeHandleObject) {
	  this.nativeHandle = nativeHandleObject;
  }
  public /*internal*/ transient long nativeHandle = 0;
  protected transient boolean ownsHandle = true;

  /**
   * Create a new Message instance
   *
   * @param text text body of the message
   * @return the new IMessage instance, or null if the native message could not be created
   */
  public final IMessage createMessage(String text) {
	  // The local nativeHandle shadows the field. this.nativeHandle is the service handle, and the
	  // local holds the new message.
	  long nativeHandle = ARRtmServiceJNI.nativeCreateMessageSWIG1(this.nativeHandle, text);
	  return (nativeHandle  == 0) ? null : new IMessage(nativeHandle);
  }

  /**
   * Send a message to a peer user
   *
   * @param peerId user ID of the receiver
   * @param message pointer to the IMessage interface to be sent
   * @param options reference to send options
   * @return the result code of the native call
   */
  public final int sendMessageToPeer(String peerId, IMessage message, ISendMessageOptions options) {
	  // options is dereferenced here, so null throws NullPointerException. A null message goes to
	  // native as handle 0.
	  return ARRtmServiceJNI.nativeSendMessageToPeerSWIG1(nativeHandle, peerId, IMessage.toNativeHandle(message), options.offlineEnabled, options.historyEnabled);
  }

  /**
   * Create a new IChannel instance
   *
   * @param channelId the unique channel ID for creating a channel instance
   *
   * @return  the IChannel instance, or null if the native channel could not be created
   */
  public final IChannel createChannel(String channelId, IChannelEventHandler handler) {
    long nativeHandle = ARRtmServiceJNI.nativeCreateChannel(this.nativeHandle, channelId, handler);
    // A 0 result means native creation failed. It maps to null, so no wrapper is built around 0.
    return (nativeHandle == 0) ? null : new IChannel(nativeHandle);
  }
}
