/*
 * Broadcast receiver with a static helper that reports whether the device has a connected network,
 * using the system connectivity service.
 */
package com.drararia.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

    }

    /**
     * 获取当前连接状态信息
     */
    public static boolean isNetworkConnected(Context context) {
        // Starts as false, so a missing connectivity service or no active network both report
        // offline.
        boolean isOnLine = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getActiveNetworkInfo returns null when no network is active, so the null check must
            // come before isConnected.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isOnLine = networkInfo != null && networkInfo.isConnected();
        }
        return isOnLine;
    }


}
