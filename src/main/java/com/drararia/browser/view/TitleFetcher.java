/*
 * Runnable that reads the text of the page's first title element and passes it to showSource. It
 * uses evaluateJavascript with a TitleCallback on KitKat and later, and an older script path below
 * that.
 */
package com.drararia.browser.view;

import android.os.Build;
import android.webkit.WebView;

/**用来获取网页的标题. */
class TitleFetcher implements Runnable {

	final BrowserView.PageClient pageClient;

	final WebView webView;

	TitleFetcher(BrowserView.PageClient pageClient, WebView webView) {
		this.pageClient = pageClient;
		this.webView = webView;
	}

	@Override
	public void run() {
		//标题获取
		if(BrowserView.sdkVersion >= Build.VERSION_CODES.KITKAT){
			// The title comes back JSON-encoded through TitleCallback, which decodes it.
			webView.evaluateJavascript("javascript: document.getElementsByTagName('title')[0].innerHTML", new TitleCallback(this));
		}else{
			// loadUrl returns no value, so the script itself calls showSource on the object the
			// page knows as jsInterface.
			webView.loadUrl("javascript:jsInterface.showSource(document.getElementsByTagName('title')[0].innerHTML);");
		}


	}

}
