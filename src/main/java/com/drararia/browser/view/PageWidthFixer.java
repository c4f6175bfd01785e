package com.drararia.browser.view;

import android.webkit.WebView;

class PageWidthFixer implements Runnable{

    final BrowserView.ViewState browserView;
    final float scale;
    final WebView webView;

    PageWidthFixer(BrowserView.ViewState viewState,float x,WebView view){
        this.browserView = viewState;
        this.scale = x;
        this.webView = view;
    }


    @Override
    public void run() {
    browserView.pageScale = scale;
        webView.evaluateJavascript(
                "javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth+'px';",
                null);
    browserView.scaling = false;
    }

}
