package com.drararia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.drararia.browser.app.BrowserApp;

/**
 * Where the floating back button was left, kept for the next start.
 */
class BackButtonPosition {

    /**
     * A single process-wide store over the "back_button" preferences.
     */
    static class Store {
        private static final String PREFS_NAME = "back_button";
        private static Store instance;

        static synchronized Store getInstance() {
            if (instance == null) {
                instance = new Store();
            }
            return instance;
        }

        private SharedPreferences prefs() {
            return BrowserApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /** (0, 0) when no position is kept. */
        Point load() {
            // A saved position of (0, 0) cannot be told apart from no saved position.
            return new Point(prefs().getInt("x", 0), prefs().getInt("y", 0));
        }

        void save(Point point) {
            // commit writes synchronously, so the calling thread waits for the file write.
            prefs().edit().putInt("x", point.x).putInt("y", point.y).commit();
        }
    }
}
