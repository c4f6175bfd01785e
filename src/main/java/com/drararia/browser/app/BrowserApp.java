/*
 * Application subclass that, at process start, runs the parent push setup, keeps the application
 * context in a static field, then initializes analytics and the xUtils library in that order.
 */
package com.drararia.browser.app;

import android.content.Context;

import com.drararia.analytics.AnalyticsSdk;
import com.drararia.push.base.PushApplication;

import org.xutils.x;

public class BrowserApp extends PushApplication {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AnalyticsSdk.init(this, true);
        initSettings();
        x.Ext.init(this);

    }


    // Intentionally empty.
    private void initSettings() {
    }

    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
