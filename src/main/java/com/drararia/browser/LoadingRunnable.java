/*
 * When run, swaps the web view for the retry layout and clears the title by passing empty strings
 * and false to onTitleUpdated.
 */
package com.drararia.browser;

import android.view.View;

class LoadingRunnable
    implements Runnable
{
    final BrowerseActivity activity;

    LoadingRunnable(BrowerseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.retryLayout.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
        activity.onTitleUpdated("", "", false);
    }
}
