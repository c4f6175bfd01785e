package com.drararia.browser;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ajingtunwangrvvxj.jingtugdgmh";
    public static final String BUILD_TYPE = "release";
    public static final String BRAND = "drararia";

    public static final int FLAVOR_CODE = 2;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final String VERSION_NAME = "1.0.0";

    public static final boolean FLAG_OFFLINE = false;
    public static final boolean FLAG_CACHE = false;
    public static final boolean FLAG_PREVIEW = false;
    public static final boolean FLAG_NETWORK = true;
    public static final boolean FLAG_DEBUG_LOG = false;
    public static final boolean FLAG_ANALYTICS = false;
    public static final boolean FLAG_TRACKING = false;
    public static final boolean FLAG_SECURE = true;
    public static final boolean FLAG_LEGACY = false;
    public static final boolean FLAG_ITEMS = true;

    public static final int DEFAULT_INDEX = 1;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_VALUE = "";
    public static final boolean DEBUG_ENABLED = false;
}
