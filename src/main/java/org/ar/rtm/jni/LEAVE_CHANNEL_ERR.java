package org.ar.rtm.jni;

/**
  * The Enumeration type for leave channel code
  *
 */
public class LEAVE_CHANNEL_ERR {
  /**
   * Indicate the channel leave request was executed successfully
   */
  public final static LEAVE_CHANNEL_ERR OK = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_OK", 0);
  /**
   * Indicate the channel leave request failed
   */
  public final static LEAVE_CHANNEL_ERR FAILURE = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_FAILURE", 1);
  /**
   * Indicate the channel leave request rejected by the RTM system
   */
  public final static LEAVE_CHANNEL_ERR REJECTED = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_REJECTED", 2);
  /**
   * Indicate the channel leave request failed because the user is not in the channel
   */
  public final static LEAVE_CHANNEL_ERR NOT_IN_CHANNEL = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL", 3);
  /**
   * The leave operation failed due to rtm-service not inited
   */
  public final static LEAVE_CHANNEL_ERR NOT_INITIALIZED = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_NOT_INITIALIZED", 101);
  /**
   * The leave operation failed due to user not logged in
   */
  public final static LEAVE_CHANNEL_ERR USER_NOT_LOGGED_IN = new LEAVE_CHANNEL_ERR("LEAVE_CHANNEL_ERR_USER_NOT_LOGGED_IN", 102);

  /**
   * The class and toString are not final, but the private constructor still allows no outside
   * instances.
   */
  @Override
  public String toString() {
    return swigName;
  }

  private LEAVE_CHANNEL_ERR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // This is reset to 0 by its own initializer, which runs after all constants are created.
    swigNext = swigValue+1;
  }

  /**
   * The array index matches the code only through NOT_IN_CHANNEL (index 3). Indexes 4 and 5 hold
   * 101 and 102.
   */
  private static LEAVE_CHANNEL_ERR[] swigValues = { OK, FAILURE, REJECTED, NOT_IN_CHANNEL, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  public final int swigValue;
  private final String swigName;
}
