/*
 * Returns a login result to the page. Each user-info or success result is posted to the
 * BrowserView's web view as a JsInvoker, which calls the JavaScript function named by functionName
 * with the data as JSON. A failure posts a JsCallRunnable with the error.
 */
package com.drararia.browser.view;

import android.util.Log;

import com.dramevel.snslib.auth.LoginResultListener;
import com.dramevel.snslib.share2.PlatformType;

import org.json.JSONObject;

import java.util.Map;

class JsCallback implements LoginResultListener {

    final BrowserView browserView;

    final String functionName;

    JsCallback(BrowserView browserView, String functionName) {
        this.browserView = browserView;
        this.functionName = functionName;
    }

    @Override
    public void onUserInfo(Map<String, Object> info, PlatformType platform) {
        // Posting runs the call on the web view's thread, whatever thread the login library calls
        // back on.
        browserView.webView.post(new JsInvoker(this,info));
    }

    @Override
    public void onSuccess(Map<String, Object> rawData, PlatformType platform) {
        browserView.webView.post(new JsInvoker(this, rawData));
    }

    @Override
    public void onFailure(String error, PlatformType platform) {
        // JSONObject.quote turns the error into a quoted, escaped JavaScript string literal.
        browserView.webView.post(new JsCallRunnable(this, JSONObject.quote(error)));
        Log.i("sssssssss",error);
    }

    /**
     * Logout and abort post nothing, so the page's function is not called for them.
     */
    @Override
    public void onLogout() {
    }

    @Override
    public void onAbort() {

    }
}
