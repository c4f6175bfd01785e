package com.drararia.browser.view;

import android.content.DialogInterface;
import android.os.Message;

class SendMessageClickListener implements DialogInterface.OnClickListener {
    final Message resultMsg;
    final BrowserView.BrowserDialogHost dialogHost;

    SendMessageClickListener(BrowserView.BrowserDialogHost browserDialogHost, Message message) {
        this.dialogHost = browserDialogHost;
        this.resultMsg = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Hands the waiting result message to its target; the button index is ignored.
        this.resultMsg.sendToTarget();
    }
}
