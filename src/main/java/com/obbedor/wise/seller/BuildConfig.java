package com.obbedor.wise.seller;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obbedor.wise.seller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "manystores";
  public static final int VERSION_CODE = 351;
  public static final String VERSION_NAME = "7.2.0";
  public static final boolean LOG_DEBUG = true;
  public static final int PRODUCT_TYPE = 1;
}
