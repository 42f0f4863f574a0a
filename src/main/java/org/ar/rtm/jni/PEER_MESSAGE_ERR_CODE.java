package org.ar.rtm.jni;

/**
  * The class definition for peer message send state code
  */
public final class PEER_MESSAGE_ERR_CODE {
  /**
   * Indicate sending is successful
   */
  public final static PEER_MESSAGE_ERR_CODE OK = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_OK", 0);
  /**
   * Indicate sending operation failed
   */
  public final static PEER_MESSAGE_ERR_CODE FAILURE = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_FAILURE", 1);
  /**
   * Indicate message transmission time out
   */
  public final static PEER_MESSAGE_ERR_CODE SENT_TIMEOUT = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_SENT_TIMEOUT", 2);
  /**
   * Indicate the peer is unreachable
   */
  public final static PEER_MESSAGE_ERR_CODE PEER_UNREACHABLE = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_PEER_UNREACHABLE", 3);
  /**
   * Indicate the message was cached by the server
   */
  public final static PEER_MESSAGE_ERR_CODE CACHED_BY_SERVER = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_CACHED_BY_SERVER", 4);
  /**
   * Indicate message send too frequently
   */
  public final static PEER_MESSAGE_ERR_CODE TOO_OFTEN = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_TOO_OFTEN", 5);
  /**
   * Indicate message invalid userId
   */
  public final static PEER_MESSAGE_ERR_CODE INVALID_USERID = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_INVALID_USERID", 6);
  /**
   * Indicate invalid message
   */
  public final static PEER_MESSAGE_ERR_CODE INVALID_MESSAGE = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_INVALID_MESSAGE", 7);
  /**
   * Indicate incompatible message
   */
  public final static PEER_MESSAGE_ERR_CODE IMCOMPATIBLE_MESSAGE = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_IMCOMPATIBLE_MESSAGE", 8);
  /**
   * Indicate rtm-service not inited, need to init first
   */
  public final static PEER_MESSAGE_ERR_CODE NOT_INITIALIZED = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_NOT_INITIALIZED", 101);
  /**
   * Indicate user not logged in
   */
  public final static PEER_MESSAGE_ERR_CODE USER_NOT_LOGGED_IN = new PEER_MESSAGE_ERR_CODE("PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN", 102);

  /**
   * toString gives the prefixed name, for example "PEER_MESSAGE_ERR_OK", so it differs from the
   * Java constant name.
   */
  @Override
  public final String toString() {
    return swigName;
  }

  private PEER_MESSAGE_ERR_CODE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Its later initializer resets swigNext to 0 after every constant is constructed.
    swigNext = swigValue+1;
  }

  /**
   * The array index equals the code through IMCOMPATIBLE_MESSAGE (index 8). Index 9 holds 101 and
   * index 10 holds 102, so the code must be read from swigValue, not from the position.
   */
  private static PEER_MESSAGE_ERR_CODE[] swigValues = { OK, FAILURE, SENT_TIMEOUT, PEER_UNREACHABLE, CACHED_BY_SERVER, TOO_OFTEN, INVALID_USERID, INVALID_MESSAGE, IMCOMPATIBLE_MESSAGE, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  public final int swigValue;
  private final String swigName;
}
