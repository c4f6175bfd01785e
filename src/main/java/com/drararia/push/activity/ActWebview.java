package com.drararia.push.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of a push message (extra webview_url).
 */
public class ActWebview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links load in this WebView instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // getStringExtra gives null when the intent has no webview_url extra.
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }
}
