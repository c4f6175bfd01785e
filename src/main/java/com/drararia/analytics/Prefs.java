/*
 * Holds the report endpoint URLs, the preference keys, and two process-wide flags (debug and
 * catchException) that are stored as strings in a private SharedPreferences file. init copies the
 * stored values into the static fields once per process, guarded by initialized. The setters
 * update both the field and the stored copy, so a later init reads the same value back.
 */
package com.drararia.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static final String BASE_URL = "http://analytics.example:8089/imSdk/restfulApi";

    /**
     * Each endpoint is the base URL with a path appended.
     */
    public static final String DEVICE_URL = BASE_URL + "/deviceReport";
    public static final String DEVICE_ACTIVITY_URL = BASE_URL + "/deviceActivity";
    public static final String DEVICE_ACTION_URL = BASE_URL + "/deviceAction";
    public static final String CUSTOM_EVENTS_URL = BASE_URL + "/customEvents";
    public static final String DEVICE_TOKEN_URL = BASE_URL + "/deviceTokenReport";
    public static final String ERROR_LOG_URL = BASE_URL + "/errorMsgLogs";

    public static final String KEY_UUID = "uuid";
    public static final String KEY_DEVICE_TOKEN = "device_tonken";

    public static final String KEY_DEBUG = "debug";
    public static final String KEY_CATCH_EXCEPTION = "catch_ecxeption";

    private static final String PREFS_NAME = "drararia_analytics";

    private static boolean catchException = true;

    /**
     * Once this is true, later init calls skip reading storage, and the fields change only through
     * the setters.
     */
    public static boolean initialized = false;
    private static boolean debug = false;
    public static int retryCount = 5;

    public static long sessionStartTime;

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;

            // Boolean.parseBoolean returns true only for "true" in any case. A missing key
            // therefore leaves the flag false, which replaces the initial true of catchException.
            debug = Boolean.parseBoolean(getPreference(context, KEY_DEBUG));

            catchException = Boolean.parseBoolean(getPreference(context, KEY_CATCH_EXCEPTION));

        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(Context context, boolean isDebug) {
        debug = isDebug;
        // Saved as "true" or "false", which init parses back.
        savePreference(context, KEY_DEBUG, debug + "");
    }

    public static boolean isCatchException() {
        return catchException;
    }

    public static void setCatchException(Context context, boolean isCatch) {
        catchException = isCatch;
        savePreference(context, KEY_CATCH_EXCEPTION, catchException + "");
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public static boolean savePreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
