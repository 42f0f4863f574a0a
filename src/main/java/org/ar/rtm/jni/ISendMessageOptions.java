package org.ar.rtm.jni;

/**
  * The class definition for message send options
  *
 */
public class ISendMessageOptions {
  /**
   * This is the only constructor, so both flags are always set explicitly and the false field
   * defaults never survive.
   */
  public ISendMessageOptions(boolean offlineEnabled, boolean historyEnabled) {
	  this.offlineEnabled = offlineEnabled;
	  this.historyEnabled = historyEnabled;
  }
  /**
   * Send message to offline users
   */
  public boolean offlineEnabled = false;

  /**
   * Store the message to Message History
   */
  public boolean historyEnabled = false;

}
