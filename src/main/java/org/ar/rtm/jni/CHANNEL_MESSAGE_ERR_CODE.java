/*
 * Lists the result codes for sending a channel message as a type-safe enumeration with a private
 * constructor, so only these seven constants exist. Codes run from 0 to 4, then jump to 101 and
 * 102.
 */
package org.ar.rtm.jni;

public final class CHANNEL_MESSAGE_ERR_CODE {
  public final static CHANNEL_MESSAGE_ERR_CODE OK = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_OK", 0);
  public final static CHANNEL_MESSAGE_ERR_CODE FAILURE = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_FAILURE", 1);
  public final static CHANNEL_MESSAGE_ERR_CODE SENT_TIMEOUT = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_SENT_TIMEOUT", 2);
  public final static CHANNEL_MESSAGE_ERR_CODE TOO_OFTEN = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_TOO_OFTEN", 3);
  public final static CHANNEL_MESSAGE_ERR_CODE INVALID_MESSAGE = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_INVALID_MESSAGE", 4);
  public final static CHANNEL_MESSAGE_ERR_CODE NOT_INITIALIZED = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_NOT_INITIALIZED", 101);
  public final static CHANNEL_MESSAGE_ERR_CODE USER_NOT_LOGGED_IN = new CHANNEL_MESSAGE_ERR_CODE("CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN", 102);

  @Override
  public final String toString() {
    // Gives the prefixed name, e.g. CHANNEL_MESSAGE_ERR_TOO_OFTEN for TOO_OFTEN.
    return swigName;
  }

  private CHANNEL_MESSAGE_ERR_CODE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static CHANNEL_MESSAGE_ERR_CODE[] swigValues = { OK, FAILURE, SENT_TIMEOUT, TOO_OFTEN, INVALID_MESSAGE, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  /**
   * An int status can be compared with this field, so a value of 2 matches SENT_TIMEOUT.swigValue.
   */
  public final int swigValue;
  private final String swigName;
}
