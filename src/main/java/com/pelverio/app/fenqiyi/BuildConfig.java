package com.pelverio.app.fenqiyi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelverio.app.fenqiyi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 300;
  public static final String VERSION_NAME = "3.0.0";
}
