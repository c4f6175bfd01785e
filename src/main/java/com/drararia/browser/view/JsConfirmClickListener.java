/*
 * Confirms the pending JavaScript dialog result when a dialog button is clicked, whichever button
 * it is.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserView.JsDialogHost dialogHost;

    JsConfirmClickListener(BrowserView.JsDialogHost dialogHost, JsResult result) {
        this.dialogHost = dialogHost;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
