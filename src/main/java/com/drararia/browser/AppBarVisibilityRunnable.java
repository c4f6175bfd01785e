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
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        byte visibility;
        if (visible)
            visibility = 0;
        else
            visibility = 8;
        view.setVisibility(visibility);
    }
}
