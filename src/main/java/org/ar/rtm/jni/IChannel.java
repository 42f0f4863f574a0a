package org.ar.rtm.jni;

/**
 * Wrapper around a native channel instance used to send channel messages.
 */
public class IChannel {
    /**
	 * @param nativeHandle native handle for the object
   */

	protected IChannel(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}
  /**
   * 0 is the field default. createChannel never wraps a 0 handle.
   */
  public /*internal*/ transient long nativeHandle = 0;
  protected transient boolean ownsHandle = true;
  /**
   * Send a message to the channel
   * 
   * @param message pointer to the IMessage interface
   * @param options reference to send options
   *
   * @return the result code of the native call
   */
  public final int sendMessage(IMessage message, org.ar.rtm.jni.ISendMessageOptions options) {
    // options is read here before the native call, so a null options throws NullPointerException.
    // A null message is sent as handle 0.
    return ARRtmServiceJNI.nativeChannelSendMessageSWIG1(nativeHandle, org.ar.rtm.jni.IMessage.toNativeHandle(message), options.offlineEnabled, options.historyEnabled);
  }
}
