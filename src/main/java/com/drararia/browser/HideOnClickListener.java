/*
 * Click handler that hides the clicked view with INVISIBLE, so the view keeps its space in the
 * layout.
 */
package com.drararia.browser;

import android.view.View;

class HideOnClickListener
    implements View.OnClickListener
{
    final BrowerseActivity activity;

    HideOnClickListener(BrowerseActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        view.setVisibility(View.INVISIBLE);
    }
}
