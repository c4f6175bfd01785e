/*
 * Sends the held Message to its target Handler when a dialog button is clicked, whichever button
 * it is, replying to whatever is waiting on that message.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.os.Message;

class SendMessageClickListener implements DialogInterface.OnClickListener {
    final Message resultMsg;
    final BrowserView.BrowserDialogHost dialogHost;

    SendMessageClickListener(BrowserView.BrowserDialogHost dialogHost, Message resultMsg) {
        this.dialogHost = dialogHost;
        this.resultMsg = resultMsg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.resultMsg.sendToTarget();
    }
}
