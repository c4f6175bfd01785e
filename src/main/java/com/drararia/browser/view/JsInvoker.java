/*
 * Calls a page function by loading a javascript: URL whose argument is the params map written as
 * JSON.
 */
package com.drararia.browser.view;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

class JsInvoker implements Runnable {

    final JsCallback jsCallback;

    final Map params;

    JsInvoker(JsCallback jsCallback, Map params) {
        this.jsCallback = jsCallback;
        this.params = params;
    }

    public void run() {
        Log.i("iiii","javascript:" + jsCallback.functionName + "(" + JSON.toJSONString(params) + ")");
        // For functionName "onLogin" and params {uid=1}, this loads javascript:onLogin({"uid":1}).
        jsCallback.browserView.webView
                .loadUrl("javascript:" + jsCallback.functionName + "(" + JSON.toJSONString(params) + ")");
    }
}
