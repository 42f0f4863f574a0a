package org.ar.rtm.jni;

/**
  * Channel attribute options
  */
public class IChannelAttributeOptions
{
  /**
   * Defaults to false. The object itself is handed to the native attribute calls.
   */
  public boolean enabled = false;
}
