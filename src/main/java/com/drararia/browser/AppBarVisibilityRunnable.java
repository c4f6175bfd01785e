/*
 * Shows or hides the activity's appbar_layout view when run, using the visibility chosen at
 * construction.
 */
package com.drararia.browser;

import android.view.View;

class AppBarVisibilityRunnable
    implements Runnable
{
    final BrowerseActivity activity;
    final boolean visible;

    AppBarVisibilityRunnable(BrowerseActivity activity, boolean visible)
    {
        this.activity = activity;
        this.visible = visible;
    }

    public void run()
    {
        View view = activity.findViewById(R.id.appbar_layout);
        int visibility;
        // Hiding uses GONE rather than INVISIBLE, so the bar gives up its layout space.
        if (visible)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        view.setVisibility(visibility);
    }
}
