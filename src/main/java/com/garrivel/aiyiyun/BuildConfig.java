package com.garrivel.aiyiyun;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.garrivel.aiyiyun";
  public static final String AGREEMENT_URL = "https://home.app.example/legal/terms.html";
  public static final String PRIVACY_URL = "https://home.app.example/legal/privacy.html";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.1.2";
}
