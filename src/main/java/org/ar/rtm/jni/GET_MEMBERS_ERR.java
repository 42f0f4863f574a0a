/*
 * Enumerates the results of a channel member query in the same type-safe pattern: the constructor
 * is private, so the eight constants are the only instances, numbered 0 to 5 and then 101 and 102.
 */
package org.ar.rtm.jni;

public final class GET_MEMBERS_ERR {
  public final static GET_MEMBERS_ERR OK = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_OK", 0);
  public final static GET_MEMBERS_ERR FAILURE = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_FAILURE", 1);
  public final static GET_MEMBERS_ERR REJECTED = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_REJECTED", 2);
  public final static GET_MEMBERS_ERR TIMEOUT = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_TIMEOUT", 3);
  public final static GET_MEMBERS_ERR TOO_OFTEN = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_TOO_OFTEN", 4);
  /**
   * The number 5 marks the query made while not in the channel, one past TOO_OFTEN at 4.
   */
  public final static GET_MEMBERS_ERR NOT_IN_CHANNEL = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_NOT_IN_CHANNEL", 5);
  public final static GET_MEMBERS_ERR NOT_INITIALIZED = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_NOT_INITIALIZED", 101);
  public final static GET_MEMBERS_ERR USER_NOT_LOGGED_IN = new GET_MEMBERS_ERR("GET_MEMBERS_ERR_USER_NOT_LOGGED_IN", 102);

  @Override
  public final String toString() {
    return swigName;
  }

  private GET_MEMBERS_ERR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static GET_MEMBERS_ERR[] swigValues = { OK, FAILURE, REJECTED, TIMEOUT, TOO_OFTEN, NOT_IN_CHANNEL, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  /**
   * An int code is matched against this field, e.g. a 102 equals USER_NOT_LOGGED_IN.swigValue.
   */
  public final int swigValue;
  private final String swigName;
}
