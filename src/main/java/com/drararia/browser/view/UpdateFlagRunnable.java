/*
 * When run, passes the stored boolean to updateFlag on the owning browser view's jsSettings, from
 * whichever thread runs it.
 */
package com.drararia.browser.view;

class UpdateFlagRunnable implements Runnable {
    final boolean isReset;
    final BrowserView.InJavaScriptLocalObj jsObject;

    UpdateFlagRunnable(BrowserView.InJavaScriptLocalObj jsObject, boolean isReset) {
        this.jsObject = jsObject;
        this.isReset = isReset;
    }

    @Override
    public void run() {
        this.jsObject.browserView.jsSettings.updateFlag(this.isReset);
    }
}
