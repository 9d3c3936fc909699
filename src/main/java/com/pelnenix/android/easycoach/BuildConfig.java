package com.pelnenix.android.easycoach;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelnenix.android.easycoach";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 144;
  public static final String VERSION_NAME = "2.19.2";
  public static final boolean CRASHLYTICS_LOG = true;
  public static final boolean FLURRY_LOG = true;
  public static final String SERVER = "https://api.teamcoach.example/";
  public static final String SERVERHOME = "https://www.teamcoach.example/";
}
