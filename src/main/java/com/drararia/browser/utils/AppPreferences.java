/*
 * Wraps one private SharedPreferences file named "config" behind static get and save methods for
 * boolean, string, int, long and float values. Every method first opens the file through the given
 * Context if the shared static handle is still null, so only the first call's Context is used and
 * later Contexts are ignored. Each save goes through commit(), which writes synchronously before
 * returning. The Encrypted variants pass only the key through TripleDesCipher.encrypt and store or
 * read the value unchanged, so an entry written by one family of methods is found only by the
 * matching family.
 */
package com.drararia.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

  private static String TAG = AppPreferences.class.getSimpleName();
  private static final String PREFS_NAME = "config";
  /**
   * Shared handle for every method; it is null until the first call on any of them and is then
   * reused for the life of the process.
   */
  private static SharedPreferences preferences;

  /**
   * Key constants name entries in the file; ShareToTencent reads KEY_WX_APP_ID with
   * getEncryptedString, so that entry must be written with saveEncryptedString.
   */
  public static final String KEY_WX_APP_ID = "wxAppID";
  public static final String KEY_WX_APP_SECRET = "wxAppSecret";

  public static final String KEY_VERSION = "version";
  public static final String KEY_HOST_URL = "hostUrl";
  public static final String KEY_SHOW_NAVIGATION_BAR = "showNavicationBar";         //显示导航栏
  public static final String KEY_NAVIGATION_BG_COLOR = "navicationBgColor";             //导航背景颜色
  public static final String KEY_NAVIGATION_TEXT_COLOR = "navicationTxtColor";                 //导航文字颜色
  public static final String KEY_LOAD_PROGRESS_STYLE = "loadProgressStyle";
  public static final String KEY_SHOW_PROGRESS_BAR = "showProgressBar";                //显示加载进度条

  public static final String KEY_CLEAN_CACHE_ENABLE = "cleanCacheEnable ";             //清除缓存
  public static final String KEY_LOCATION_ENABLE = "locationEnable ";                                  //地理位置

  public static final String KEY_AD_ENABLE = "AdEnable";                     //启动页广告
  public static final String KEY_AD_IMAGE_URL = "AdImageURL";           //广告图片链接
  public static final String KEY_AD_DISPLAY_TIME = "AdDisplayTime";     //广告时间
  public static final String KEY_AD_DISPLAY_COUNT = "AdDisplayCount";
  public static final String KEY_AD_URL = "AdURL";           //广告链接

  public static final String KEY_WX_LOGIN_ENABLE = "wxLoginEnable";                 //微信登录
  public static final String KEY_WX_SHARED_ENABLE = "wxSharedEnable";                 //微信分享
  public static final String KEY_UPDATA_VERSION = "updataVersion";                   //更新版本号
  public static final String KEY_REFRESH = "refresh";
  public static final String KEY_SHOW = "show";
  public static final String KEY_DISPLAY_TIMES = "displaytimes";
  public static final String KEY_START_PAGE_IMAGE_URL = "startPageImageURL";
  public static final String KEY_SPLASH_TIME = "splashTime";
  public static final String KEY_IMAGE_LOAD_SUCCESS = "imageloadSucess";

  /**
   * Writes under the key as given; commit() blocks until the write is done, and its success result
   * is not passed back to the caller.
   */
  public static void saveBoolean(Context context, String key, boolean value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putBoolean(key, value).commit();
  }

  /**
   * Stores the boolean under TripleDesCipher.encrypt(key), not under key itself, so only
   * getEncryptedBoolean finds it; getBoolean with the same key looks up a different entry.
   */
  public static void saveEncryptedBoolean(Context context, String key, boolean value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putBoolean(TripleDesCipher.encrypt(key), value).commit();
  }

  /**
   * A null value removes the entry, because Editor.putString treats null like remove(key).
   */
  public static void saveString(Context context, String key, String value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putString(key, value).commit();
  }

  /**
   * Same as saveString but under the encrypted form of the key; the string value itself is stored
   * as passed.
   */
  public static void saveEncryptedString(Context context, String key, String value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    preferences.edit().putString(TripleDesCipher.encrypt(key), value).commit();
  }

  /**
   * Removes every entry in "config", plain and encrypted keys alike, and commits at once.
   */
  public static void clearAll(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    preferences.edit().clear().commit();
  }

  public static void saveLong(Context context, String key, long value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putLong(key, value).commit();
  }

  public static void saveEncryptedLong(Context context, String key, long value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putLong(TripleDesCipher.encrypt(key), value).commit();
  }

  public static void saveInt(Context context, String key, int value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putInt(key, value).commit();
  }

  public static void saveEncryptedInt(Context context, String key, int value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putInt(TripleDesCipher.encrypt(key), value).commit();
  }

  public static void saveFloat(Context context, String key, float value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putFloat(key, value).commit();
  }

  public static void saveEncryptedFloat(Context context, String key, float value) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    preferences.edit().putFloat(TripleDesCipher.encrypt(key), value).commit();
  }

  /**
   * Returns defaultvalue when the key is absent; a stored null cannot come back, since putString
   * with null removes the entry.
   */
  public static String getString(Context context, String key, String defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getString(key, defaultvalue);
  }

  /**
   * Looks the encrypted key up once and, if the result is the very same object as defaultvalue (as
   * when no entry exists, where SharedPreferences hands back the default itself), returns the
   * default; otherwise it encrypts the key again and returns the stored string from a second
   * lookup.
   */
  public static String getEncryptedString(Context context, String key, String defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    if (preferences.getString(TripleDesCipher.encrypt(key), defaultvalue) == defaultvalue) {
      return defaultvalue;
    }

    return preferences.getString(TripleDesCipher.encrypt(key), defaultvalue);
  }

  /**
   * If the key holds a value of another type, SharedPreferences throws ClassCastException instead
   * of returning defaultvalue; the same holds for every typed getter here.
   */
  public static int getInt(Context context, String key, int defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getInt(key, defaultvalue);
  }

  /**
   * Reads the int under the encrypted key, so it only finds values written by saveEncryptedInt.
   */
  public static int getEncryptedInt(Context context, String key, int defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getInt(TripleDesCipher.encrypt(key), defaultvalue);
  }

  public static long getLong(Context context, String key, long defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getLong(key, defaultvalue);
  }

  public static long getEncryptedLong(Context context, String key, long defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getLong(TripleDesCipher.encrypt(key), defaultvalue);
  }

  public static float getFloat(Context context, String key, float defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getFloat(key, defaultvalue);
  }

  public static float getEncryptedFloat(Context context, String key, float defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getFloat(TripleDesCipher.encrypt(key), defaultvalue);
  }

  public static boolean getBoolean(Context context, String key, boolean defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getBoolean(key, defaultvalue);
  }

  public static boolean getEncryptedBoolean(Context context, String key, boolean defaultvalue) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getBoolean(TripleDesCipher.encrypt(key), defaultvalue);
  }
}
