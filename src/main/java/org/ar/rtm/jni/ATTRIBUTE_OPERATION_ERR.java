/*
 * Defines the fixed set of channel attribute operation result codes as a type-safe enumeration.
 * The constructor is private, so the ten constants declared here are the only instances and can be
 * compared by identity. Each carries a numeric swigValue: 0 for OK, then 1 to 7 up to TIMEOUT,
 * then 101 and 102 for the not-initialized and not-logged-in cases.
 */
package org.ar.rtm.jni;

public final class ATTRIBUTE_OPERATION_ERR {
  public final static ATTRIBUTE_OPERATION_ERR OK = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_OK", 0);
  public final static ATTRIBUTE_OPERATION_ERR NOT_READY = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_NOT_READY", 1);
  public final static ATTRIBUTE_OPERATION_ERR FAILURE = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_FAILURE", 2);
  public final static ATTRIBUTE_OPERATION_ERR INVALID_ARGUMENT = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT", 3);
  public final static ATTRIBUTE_OPERATION_ERR SIZE_OVERFLOW = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_SIZE_OVERFLOW", 4);
  public final static ATTRIBUTE_OPERATION_ERR TOO_OFTEN = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_TOO_OFTEN", 5);
  public final static ATTRIBUTE_OPERATION_ERR USER_NOT_FOUND = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_USER_NOT_FOUND", 6);
  public final static ATTRIBUTE_OPERATION_ERR TIMEOUT = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_TIMEOUT", 7);
  public final static ATTRIBUTE_OPERATION_ERR NOT_INITIALIZED = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_NOT_INITIALIZED", 101);
  public final static ATTRIBUTE_OPERATION_ERR USER_NOT_LOGGED_IN = new ATTRIBUTE_OPERATION_ERR("ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN", 102);

  @Override
  public final String toString() {
    // Returns the full prefixed name, so TIMEOUT prints as ATTRIBUTE_OPERATION_ERR_TIMEOUT.
    return swigName;
  }

  private ATTRIBUTE_OPERATION_ERR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static ATTRIBUTE_OPERATION_ERR[] swigValues = { OK, NOT_READY, FAILURE, INVALID_ARGUMENT, SIZE_OVERFLOW, TOO_OFTEN, USER_NOT_FOUND, TIMEOUT, NOT_INITIALIZED, USER_NOT_LOGGED_IN };
  private static int swigNext = 0;
  /**
   * Public so a raw int result can be matched against a constant, for example a code of 101 equals
   * NOT_INITIALIZED.swigValue.
   */
  public final int swigValue;
  private final String swigName;
}
