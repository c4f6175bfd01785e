/*
 * Handles the back button by stopping the page load, clearing the web view's history, and posting
 * a ClearHistoryRunnable to run one second later.
 */
package com.drararia.browser;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final BrowerseActivity activity;

    BackButtonClickListener(BrowerseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.browserView.stopLoading();
        activity.browserView.getWebView().postDelayed(new ClearHistoryRunnable(this), 1000);
        activity.browserView.getWebView().clearHistory();
    }
}
