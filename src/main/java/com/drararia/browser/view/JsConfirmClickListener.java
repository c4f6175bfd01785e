package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserView.JsDialogHost dialogHost;

    JsConfirmClickListener(BrowserView.JsDialogHost jsDialogHost, JsResult jsResult) {
        this.dialogHost = jsDialogHost;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Confirms the pending JavaScript dialog so the page's call can return; the button index
        // is ignored.
        this.result.confirm();
    }
}
