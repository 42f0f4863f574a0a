package org.ar.rtm.jni;

/**
  * A interface class for "Message" data type
  */
public class IMessage
{
	protected IMessage(long nativeHandleObject) {
		this.nativeHandle = nativeHandleObject;
	}
  public /*internal*/ transient long nativeHandle = 0;
  /**
   * Unlike IChannel and IRtmService, this starts with ownsHandle false.
   */
  protected transient boolean ownsHandle = false;

/**
  * @param message - the specified message.
  * @return
  * - Handle object of message, or 0 if the message is null.
  *
  */
protected /* internal */ static long toNativeHandle(IMessage message) {
    // 0 is the no-message handle passed to native sends.
    return null == message ? 0 : message.nativeHandle;
  }

/**
 * Set text body for RTM message
 *
 * @param text text body to be set
 *
 */
public final void setText(String text) {
	// nativeHandle is passed without a nonzero check.
	ARRtmServiceJNI.nativeSetText(nativeHandle, text);
}
}
