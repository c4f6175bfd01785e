/*
 * Reloads the web view on click and hides the retry layout; onClick itself does not make the web
 * view visible again.
 */
package com.drararia.browser;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
    final BrowerseActivity activity;

    ReloadClickListener(BrowerseActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.webView.reload();
        activity.retryLayout.setVisibility(View.GONE);

    }
}
