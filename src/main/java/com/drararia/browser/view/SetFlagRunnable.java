/*
 * When run, passes the stored boolean to setFlag on the owning browser view's jsSettings, from
 * whichever thread runs it.
 */
package com.drararia.browser.view;

class SetFlagRunnable implements Runnable {
    final boolean isReset;
    final BrowserView.InJavaScriptLocalObj jsObject;

    SetFlagRunnable(BrowserView.InJavaScriptLocalObj jsObject, boolean isReset) {
        this.jsObject = jsObject;
        this.isReset = isReset;
    }

    @Override
    public void run() {
        this.jsObject.browserView.jsSettings.setFlag(this.isReset);
    }
}
