/*
 * When run, marks the ad as no longer visible and then opens the main browser through
 * SplashActivity.
 */
package com.drararia.browser;

class SplashTimeoutRunnable
    implements Runnable
{
    final SplashActivity activity;

    SplashTimeoutRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.adVisible = false;
        activity.openMainBrowser();
    }
}
