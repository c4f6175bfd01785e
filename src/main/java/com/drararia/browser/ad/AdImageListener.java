package com.drararia.browser.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.JJJJJJJJJJJJJ.YYYYYYYYYYYYYYYYYYYYYY_2;
import com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY;

class AdImageListener implements YYYYYYYYYYYYYYYYYYYYYY_2{

    final SplashAd ad;

    AdImageListener(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String imageUri, View view) {

    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String imageUri, View view, YYYYYYJJJJJJJJJJJYYYYYYY failReason) {

    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String imageUri, View view, Bitmap loadedImage) {
        ad.setVisibility(View.VISIBLE);
        ad.splashImage.setImageBitmap(loadedImage);
    }

    @Override
    public void YYYYYYJJJJJJJJJJJYYYYYYY(String imageUri, View view) {

    }
}
