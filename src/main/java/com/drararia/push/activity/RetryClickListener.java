/*
 * Retries only when retry is enabled and the network is connected. It then swaps the error view
 * for the loading view and calls the activity's onRetry.
 */
package com.drararia.push.activity;

import android.view.View;

import com.drararia.browser.receiver.NetworkReceiver;

/**
 * 读取监听的 页面
 */
class RetryClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final boolean retryEnabled;

    RetryClickListener(BaseActivity activity, boolean retryEnabled) {
        this.activity = activity;
        this.retryEnabled = retryEnabled;
    }

    @Override
    public void onClick(View view) {
        if ((NetworkReceiver.isNetworkConnected(activity.getApplicationContext())) && retryEnabled) {
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.VISIBLE);
                // errorLayout is hidden only when loadingView exists, so without a loading view
                // the error stays on screen during the retry.
                if (activity.errorLayout != null) {
                    activity.errorLayout.setVisibility(View.GONE);
                }
            }
            activity.onRetry();
        }
    }
}
