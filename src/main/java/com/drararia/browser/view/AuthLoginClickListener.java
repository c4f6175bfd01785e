/*
 * Supplies the login button of an HTTP authentication dialog: the user name and password typed in
 * the two fields are sent to the waiting HttpAuthHandler.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

class AuthLoginClickListener implements DialogInterface.OnClickListener {
    final EditText passEdit;
    final HttpAuthHandler authHandler;
    final EditText userEdit;
    final BrowserView.BrowserDialogHost dialogHost;

    AuthLoginClickListener(BrowserView.BrowserDialogHost dialogHost, EditText userEdit, EditText passEdit, HttpAuthHandler authHandler) {
        this.dialogHost = dialogHost;
        this.userEdit = userEdit;
        this.passEdit = passEdit;
        this.authHandler = authHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fields are read when the button is clicked, not when the listener is built, so the
        // values are whatever is in the dialog at that moment.
        String user = this.userEdit.getText().toString();
        String pass = this.passEdit.getText().toString();
        // Both values are trimmed, so a password that really begins or ends with a space is sent
        // without it.
        this.authHandler.proceed(user.trim(), pass.trim());
        Log.d("Browser", "Request Login");
    }
}
