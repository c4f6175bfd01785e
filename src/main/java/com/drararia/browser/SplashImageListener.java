/*
 * Glide listener for the splash ad image. A failed load hides the ad and the skip control and
 * shows the default start page image, while a successful load shows the skip control and
 * increments a stored display count.
 */
package com.drararia.browser;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drararia.browser.utils.AppPreferences;

class SplashImageListener
        implements RequestListener<String, GlideDrawable>
{
    final SplashActivity activity;

    SplashImageListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
    {
        activity.adImageView.setVisibility(View.GONE);
        activity.skipLayout.setVisibility(View.GONE);
        activity.startPageImage.setVisibility(View.VISIBLE);
        Log.i("----->","onException");
        // Returning false lets Glide continue its normal handling, so the target is still notified
        // of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
    {
        activity.skipLayout.setVisibility(View.VISIBLE);
        Log.i("----->","onResourceReady");
        // Each successful load raises the stored display count by one, e.g. 2 becomes 3; a missing
        // value counts from 0.
        int displaytimes = AppPreferences.getEncryptedInt(activity.context,AppPreferences.KEY_DISPLAY_TIMES,0);
        displaytimes = displaytimes +1 ;
        AppPreferences.saveEncryptedInt(activity.context,AppPreferences.KEY_DISPLAY_TIMES,displaytimes);
        Log.i("----->",""+AppPreferences.getEncryptedInt(activity.context,AppPreferences.KEY_DISPLAY_TIMES,0));
        return false;
    }
}
