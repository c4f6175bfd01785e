/*
 * Runnable that records a new page scale and then makes the page body exactly as wide as the
 * window, so the page reflows at the new zoom.
 */
package com.drararia.browser.view;

import android.webkit.WebView;

class PageWidthFixer implements Runnable{

    final BrowserView.PageClient pageClient;
    final float scale;
    final WebView webView;

    PageWidthFixer(BrowserView.PageClient pageClient,float scale,WebView view){
        this.pageClient = pageClient;
        this.scale = scale;
        this.webView = view;
    }


    @Override
    public void run() {
    // The scale is stored before the script is queued, so pageScale already holds the new value
    // when the width is reset.
    pageClient.pageScale = scale;
        webView.evaluateJavascript(
                "javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth+'px';",
                null);
    // evaluateJavascript runs asynchronously, so scaling is cleared once the script is requested,
    // not when it finishes.
    pageClient.scaling = false;
    }

}
