/*
 * Image-loading callback for a SplashAd: when the ad image finishes loading it makes the ad view
 * visible and shows the bitmap, while started, cancelled and failed loads do nothing.
 */
package com.drararia.browser.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageListener implements ImageLoadingListener{

    final SplashAd ad;

    AdImageListener(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Visibility is only changed here, so a failed or cancelled load leaves the view as it
        // was.
        ad.setVisibility(View.VISIBLE);
        ad.splashImage.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
