package com.drararia.browser;

import android.view.View;

/**
 * The trial dialog's button: the app ends.
 */
class ExitClickListener implements View.OnClickListener {
    final BrowerseActivity activity;

    ExitClickListener(BrowerseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overdueDialog.dismiss();
        // Finishes this activity and those below it in the task that share its affinity, not only
        // this screen.
        activity.finishAffinity();
    }
}
