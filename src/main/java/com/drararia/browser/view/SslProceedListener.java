/*
 * Dialog button listener that accepts a page with an SSL error by telling its SslErrorHandler to
 * proceed.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

    final BrowserView.PageClient owner;

    final SslErrorHandler handler;

    SslProceedListener(BrowserView.PageClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // proceed goes on loading the page despite the certificate error.
        handler.proceed();
    }
}
