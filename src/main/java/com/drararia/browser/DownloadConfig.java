package com.drararia.browser;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararia.browser.app.BrowserApp;

/**
 * Download settings.
 */
public class DownloadConfig {

    /**
     * The folder that page downloads go to, kept in SharedPreferences.
     */
    public static class DownloadPathStore {
        private static final String PREFS_NAME = "download_config";
        private static final String KEY_CUSTOM_PATH = "customDownloadPath";
        private static DownloadPathStore instance;

        public static synchronized DownloadPathStore getInstance() {
            if (instance == null) {
                instance = new DownloadPathStore();
            }
            return instance;
        }

        private SharedPreferences prefs() {
            // Reads through BrowserApp's context on each call instead of keeping one.
            return BrowserApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /** Null when none is set. */
        public String getCustomDownloadPath() {
            return prefs().getString(KEY_CUSTOM_PATH, null);
        }

        public void setCustomDownloadPath(String path) {
            // Saving null removes the key, so the getter returns null again. commit blocks until
            // the write is done.
            prefs().edit().putString(KEY_CUSTOM_PATH, path).commit();
        }
    }
}
