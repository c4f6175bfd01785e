/*
 * Image-loading callback that puts a loaded bitmap into AppDetailActivity's backdropView. Start,
 * failure and cancellation are ignored, so after a failed load the backdrop keeps whatever it
 * showed before.
 */
package com.drararia.push.activity;

import android.graphics.Bitmap;
import android.view.View;

class DetailImageListener
        implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final AppDetailActivity activity;

    DetailImageListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.backdropView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String url, View view,
            com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }
}
