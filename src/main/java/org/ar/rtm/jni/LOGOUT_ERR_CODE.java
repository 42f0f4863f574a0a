package org.ar.rtm.jni;

/**
  * logout result code
  */
public final class LOGOUT_ERR_CODE {
  /**
   * Indicate the logout succeeded
   */
  public final static LOGOUT_ERR_CODE OK = new LOGOUT_ERR_CODE("LOGOUT_ERR_OK", 0);
  /**
   * Indicate logout operation rejected by the RTM system
   */
  public final static LOGOUT_ERR_CODE REJECTED = new LOGOUT_ERR_CODE("LOGOUT_ERR_REJECTED", 1);
  /**
   * Indicate rtm-service not inited, need to init first
   */
  public final static LOGOUT_ERR_CODE NOT_INITIALIZED = new LOGOUT_ERR_CODE("LOGOUT_ERR_NOT_INITIALIZED", 101);
  /**
   * Indicate user not logged in
   */
  public final static LOGOUT_ERR_CODE USER_NOT_LOGGED_IN = new LOGOUT_ERR_CODE("LOGOUT_ERR_USER_NOT_LOGGED_IN", 102);

  @Override
  public final String toString() {
    // Returns the prefixed name, for example "LOGOUT_ERR_OK".
    return swigName;
  }

  private LOGOUT_ERR_CODE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * The index matches the code only for OK and REJECTED. Index 2 holds 101 and index 3 holds 102.
   */
  private static LOGOUT_ERR_CODE[] swigValues = { OK, REJECTED, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  public final int swigValue;
  private final String swigName;
}
