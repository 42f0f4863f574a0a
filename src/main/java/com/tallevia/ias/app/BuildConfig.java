package com.tallevia.ias.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tallevia.ias.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean LOG_DEBUG = false;
  public static final boolean SHOW_START = false;
  public static final String buildMarker = "H.@!pDN";
}
