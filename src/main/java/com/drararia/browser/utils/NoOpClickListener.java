/*
 * Dialog button listener whose onClick does nothing, so a press has no effect beyond the dialog's
 * own default handling.
 */
package com.drararia.browser.utils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
