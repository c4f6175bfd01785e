/*
 * On pull-to-refresh, hides the swipe spinner right away instead of waiting for the load, then
 * reloads the activity's web view.
 */
package com.drararia.browser;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BrowerseActivity activity;

    RefreshListener(BrowerseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.webView.reload();
    }

}
