/*
 * Calls a named page JavaScript function by loading a "javascript:" URL into the owning browser
 * view's web view.
 */
package com.drararia.browser.view;

import android.util.Log;

class JsCallRunnable implements Runnable {
    final String param;
    final JsCallback callback;

    JsCallRunnable(JsCallback callback, String param) {
        this.callback = callback;
        this.param = param;
    }

    @Override
    public void run() {
        Log.i("iiii", "javascript:" + this.callback.functionName + "(" + this.param + ")");
        // param is pasted in verbatim, so it must already be valid JavaScript, for example a
        // quoted string.
        this.callback.browserView.webView.loadUrl("javascript:" + this.callback.functionName + "(" + this.param + ")");
    }
}
