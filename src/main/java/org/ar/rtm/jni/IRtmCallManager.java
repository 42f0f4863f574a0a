package org.ar.rtm.jni;

/**
 * The RTM call manager class.
 */
public class IRtmCallManager
{
  /**
   * Holds only the native handle. 0 means none is attached.
   */
  public /*internal*/ transient long nativeHandle = 0;
}
