package com.drararia.push.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener for the detail screen; only a successful load with a bitmap changes the
 * view.
 */
class DetailImageListener
        implements com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.JJJJJJJJJJJJJ.YYYYYYYYYYYYYYYYYYYYYY_2 {
    final AppDetailActivity activity;

   DetailImageListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void YYYYYYJJJJJJJJJJJYYYYYYY(String url, View view) {
    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.backdropView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String url, View view,
            com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY failReason) {
    }

    @Override
    public void YYYYYYYYYYYYYYYYYYYYYY(String url, View view) {
    }
}
