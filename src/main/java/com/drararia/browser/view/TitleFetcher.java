package com.drararia.browser.view;

import android.webkit.WebView;

/**用来获取网页的标题. */
class TitleFetcher implements Runnable {

	final BrowserView.ViewState browserView;

	final WebView webView;

	TitleFetcher(BrowserView.ViewState browserView, WebView webView) {
		this.browserView = browserView;
		this.webView = webView;
	}

	@Override
	public void run() {
		//标题获取
		if(BrowserView.sdkVersion >= 19){
			webView.evaluateJavascript("javascript: document.getElementsByTagName('title')[0].innerHTML", new TitleCallback(this));
		}else{
			webView.loadUrl("javascript:jsInterface.showSource(document.getElementsByTagName('title')[0].innerHTML);");
		}


	}

}
