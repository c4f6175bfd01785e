package com.drararia.browser.view;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

/**
 * Sends the typed credentials to the pending HTTP authentication request when the dialog button is
 * clicked.
 */
class AuthLoginClickListener implements DialogInterface.OnClickListener {
    final EditText passEdit;
    final HttpAuthHandler authHandler;
    final EditText userEdit;
    final BrowserView.BrowserDialogHost dialogHost;

    AuthLoginClickListener(BrowserView.BrowserDialogHost browserDialogHost, EditText editText, EditText editText2, HttpAuthHandler httpAuthHandler) {
        this.dialogHost = browserDialogHost;
        this.userEdit = editText;
        this.passEdit = editText2;
        this.authHandler = httpAuthHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        String user = this.userEdit.getText().toString();
        String pass = this.passEdit.getText().toString();
        // Both values are trimmed, so surrounding spaces never reach the server. Empty fields
        // still proceed, as empty strings.
        this.authHandler.proceed(user.trim(), pass.trim());
        Log.d("Browser", "Request Login");
    }
}
