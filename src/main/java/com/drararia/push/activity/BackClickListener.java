/*
 * Closes the app list activity when its back button is clicked.
 */
package com.drararia.push.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AppListActivity activity;

    BackClickListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
