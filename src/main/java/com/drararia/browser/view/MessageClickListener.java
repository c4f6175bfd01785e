/*
 * Dialog click listener that sends a stored Message when any button is pressed.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.os.Message;

class MessageClickListener implements DialogInterface.OnClickListener {
    final BrowserView.PageClient owner;

    final Message message;

    MessageClickListener(BrowserView.PageClient owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // sendToTarget delivers the message to the Handler it was obtained for.
        message.sendToTarget();
    }
}
