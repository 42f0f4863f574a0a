package org.ar.rtm.jni;

/**
  * client login state code
  */
public final class LOGIN_ERR_CODE {
  /**
   * Indicate the client is authenticated successfully (online)
   */
  public final static LOGIN_ERR_CODE OK = new LOGIN_ERR_CODE("LOGIN_ERR_OK", 0);
  /**
   * Indicate client login failed caused by unknown reason
   */
  public final static LOGIN_ERR_CODE UNKNOWN = new LOGIN_ERR_CODE("LOGIN_ERR_UNKNOWN", 1);
  /**
   * Indicate client login operation rejected by the RTM system
   */
  public final static LOGIN_ERR_CODE REJECTED = new LOGIN_ERR_CODE("LOGIN_ERR_REJECTED", 2);
  /**
   * Indicate client login failed caused by invalid argument/userId.
   */
  public final static LOGIN_ERR_CODE INVALID_ARGUMENT = new LOGIN_ERR_CODE("LOGIN_ERR_INVALID_ARGUMENT", 3);
  /**
   * Indicate client login failed caused by invalid app id
   */
  public final static LOGIN_ERR_CODE INVALID_APP_ID = new LOGIN_ERR_CODE("LOGIN_ERR_INVALID_APP_ID", 4);
  /**
   * Indicate client login failed caused by invalid token
   */
  public final static LOGIN_ERR_CODE INVALID_TOKEN = new LOGIN_ERR_CODE("LOGIN_ERR_INVALID_TOKEN", 5);
  /**
   * Indicate client login failed caused by token has been expired
   */
  public final static LOGIN_ERR_CODE TOKEN_EXPIRED = new LOGIN_ERR_CODE("LOGIN_ERR_TOKEN_EXPIRED", 6);
  /**
   * Indicate client login failed caused by not authorized
   */
  public final static LOGIN_ERR_CODE NOT_AUTHORIZED = new LOGIN_ERR_CODE("LOGIN_ERR_NOT_AUTHORIZED", 7);
  /**
   * Indicate client login failed because the user is already logged in
   */
  public final static LOGIN_ERR_CODE ALREADY_LOGGED_IN = new LOGIN_ERR_CODE("LOGIN_ERR_ALREADY_LOGGED_IN", 8);
  /**
   * Indicate client login failed caused by timeout 
   */
  public final static LOGIN_ERR_CODE TIMEOUT = new LOGIN_ERR_CODE("LOGIN_ERR_TIMEOUT", 9);
  /**
   * Indicate login try is too often
   */
  public final static LOGIN_ERR_CODE TOO_OFTEN = new LOGIN_ERR_CODE("LOGIN_ERR_TOO_OFTEN", 10);
  /**
   * Indicate rtm-service not inited, need to init first
   */
  public final static LOGIN_ERR_CODE NOT_INITIALIZED = new LOGIN_ERR_CODE("LOGIN_ERR_NOT_INITIALIZED", 101);
  /**
   * NODE uses code 888, outside both the 0 to 10 range and 101. It is not listed in swigValues.
   * This class also has no 102 USER_NOT_LOGGED_IN, unlike the other ERR classes.
   */
  public final static LOGIN_ERR_CODE NODE = new LOGIN_ERR_CODE("LOGIN_ERR_NODE", 888);

  @Override
  public final String toString() {
    // Returns the prefixed name, for example "LOGIN_ERR_OK", not the constant name.
    return swigName;
  }

  private LOGIN_ERR_CODE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // The swigNext initializer follows the constants in text order, so the field is 0 once the
    // class is loaded.
    swigNext = swigValue+1;
  }

  /**
   * The array index equals the code through TOO_OFTEN (index 10). Index 11 holds 101, and NODE is
   * absent.
   */
  private static LOGIN_ERR_CODE[] swigValues = { OK, UNKNOWN, REJECTED, INVALID_ARGUMENT, INVALID_APP_ID, INVALID_TOKEN, TOKEN_EXPIRED, NOT_AUTHORIZED, ALREADY_LOGGED_IN, TIMEOUT, TOO_OFTEN, NOT_INITIALIZED };
  private static int swigNext = 0;
  public final int swigValue;
  private final String swigName;
}
