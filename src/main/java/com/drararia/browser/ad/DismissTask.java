/*
 * Runnable that SplashAd schedules when attached; when run it reports a timeout to the listener,
 * if one is set.
 */
package com.drararia.browser.ad;

class DismissTask implements Runnable {

    final SplashAd ad;

    DismissTask(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onAdTimeout(ad.adInfo);
        }
    }
}
