/*
 * Callbacks a SplashAd makes on timeout, click or skip, passing its adInfo, which is null until a
 * 200 response has been parsed.
 */
package com.drararia.browser.ad;

public interface AdListener {
    void onAdTimeout(AdInfo adInfo);
    void onAdClick(AdInfo adInfo);
    void onAdSkip(AdInfo adInfo);
}
