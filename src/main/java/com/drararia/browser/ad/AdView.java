/*
 * Marker interface with no members, implemented by SplashAd.
 */
package com.drararia.browser.ad;

public interface AdView {
}
