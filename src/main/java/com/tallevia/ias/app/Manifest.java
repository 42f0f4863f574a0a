/*
 * Holds the custom permission name used for the remote service as a constant.
 */
package com.tallevia.ias.app;

public final class Manifest {
  public static final class permission {
    public static final String REMOTE_SERVICE_PERMISSION = "com.tallevia.ias.app.aidl.permission.REMOTE_SERVICE_PERMISSION";
  }
}
