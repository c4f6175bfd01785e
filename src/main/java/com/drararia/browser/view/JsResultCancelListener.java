/*
 * Answers a JavaScript dialog's JsResult when its Android dialog is cancelled.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultCancelListener implements DialogInterface.OnCancelListener {

    final BrowserView.DialogOwner owner;

    final JsResult result;

    JsResultCancelListener(BrowserView.DialogOwner owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the JsResult tells the page its alert or confirm was dismissed, which
        // releases the waiting script.
        result.cancel();
    }
}
