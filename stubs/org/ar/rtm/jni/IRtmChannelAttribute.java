// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): a channel attribute as the native calls
// take and return it.
package org.ar.rtm.jni;

public class IRtmChannelAttribute {
  public String key;
  public String value;
}
