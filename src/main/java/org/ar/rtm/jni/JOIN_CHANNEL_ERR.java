package org.ar.rtm.jni;

/**
  * The Enumeration type for join channel code
  *
 */
public class JOIN_CHANNEL_ERR {
  /**
   * Indicate the channel join request was executed successfully
   */
  public final static JOIN_CHANNEL_ERR OK = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_OK", 0);
  /**
   * Indicate the channel join request failed
   */
  public final static JOIN_CHANNEL_ERR FAILURE = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_FAILURE", 1);
  /**
   * Indicate the channel join request rejected by the RTM system
   */
  public final static JOIN_CHANNEL_ERR REJECTED = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_REJECTED", 2);
  /**
   * Indicates channel 'joining' failed with invalid argument
   */
  public final static JOIN_CHANNEL_ERR INVALID_ARGUMENT = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_INVALID_ARGUMENT", 3);
  /**
   * Indicate the channel join request failed caused by timeout
   */
  public final static JOIN_CHANNEL_ERR TIMEOUT = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_TIMEOUT", 4);
  /**
   * The joining operation failed because the limit of channels was reached
   */
  public final static JOIN_CHANNEL_ERR EXCEED_LIMIT = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_EXCEED_LIMIT", 5);
  /**
   * The joining operation failed because the channel has been joined
   */
  public final static JOIN_CHANNEL_ERR ALREADY_JOINED = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_ALREADY_JOINED", 6);
  /**
   * The joining operation failed because the operation was tried too often
   */
  public final static JOIN_CHANNEL_ERR TOO_OFTEN = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_TOO_OFTEN", 7);
  /**
   * The joining operation failed because the user tried to join the same channel too often
   */
  public final static JOIN_CHANNEL_ERR JOIN_SAME_CHANNEL_TOO_OFTEN = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_JOIN_SAME_CHANNEL_TOO_OFTEN", 8);
  /**
   * The join operation failed due to rtm-service not inited
   */
  public final static JOIN_CHANNEL_ERR NOT_INITIALIZED = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_NOT_INITIALIZED", 101);
  /**
   * The join operation failed due to user not logged in
   */
  public final static JOIN_CHANNEL_ERR USER_NOT_LOGGED_IN = new JOIN_CHANNEL_ERR("JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN", 102);

  /**
   * Unlike most ERR classes, the class and toString are not final. The private constructor still
   * blocks subclasses outside this file.
   */
  @Override
  public String toString() {
    // Returns the name string. For TIMEOUT that string is "JOIN_CHANNEL_TIMEOUT", with no ERR_
    // part, so names cannot be matched by the JOIN_CHANNEL_ERR_ prefix.
    return swigName;
  }

  private JOIN_CHANNEL_ERR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // swigNext ends at 0 after loading, because its initializer runs after every constant is
    // built.
    swigNext = swigValue+1;
  }

  /**
   * The array index equals the code through JOIN_SAME_CHANNEL_TOO_OFTEN (index 8). Index 9 holds
   * 101 and index 10 holds 102.
   */
  private static JOIN_CHANNEL_ERR[] swigValues = { OK, FAILURE, REJECTED, INVALID_ARGUMENT, TIMEOUT, EXCEED_LIMIT, ALREADY_JOINED, TOO_OFTEN, JOIN_SAME_CHANNEL_TOO_OFTEN, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  public final int swigValue;
  private final String swigName;
}
