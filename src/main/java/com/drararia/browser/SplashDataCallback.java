/*
 * Receives the result of an xUtils request for the splash screen. A non-empty string body goes to
 * SplashActivity.parseDynamicInfo, while an error clears the stored image-load success flag.
 * Cancel and finish do nothing.
 */
package com.drararia.browser;

import android.text.TextUtils;
import android.util.Log;

import com.drararia.browser.utils.AppPreferences;

import org.xutils.common.Callback;

class SplashDataCallback
    implements org.xutils.common.Callback.CommonCallback
{
    final SplashActivity activity;

    SplashDataCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(Object result) {
        // The result is cast to String, so the request must return text; any other type throws
        // ClassCastException here.
        handleResult((String)result);
    }

    public void handleResult(String result){
        Log.i("--->",result);
        if (!TextUtils.isEmpty(result)){
            activity.parseDynamicInfo(result);
        }
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        // A failed request resets the stored image-load flag to false, and the write happens
        // only when it is currently true.
        if (AppPreferences.getEncryptedBoolean(activity.context,AppPreferences.KEY_IMAGE_LOAD_SUCCESS,false)){
            AppPreferences.saveEncryptedBoolean(activity.context,AppPreferences.KEY_IMAGE_LOAD_SUCCESS,false);
        }
        Log.i("--->",""+ex.getMessage());

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
