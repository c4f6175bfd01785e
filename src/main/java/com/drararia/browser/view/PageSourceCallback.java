/*
 * Takes a JavaScript evaluation result and passes it, as a String, to a new
 * BrowserView.InJavaScriptLocalObj's showSource.
 */
package com.drararia.browser.view;

import android.webkit.ValueCallback;

class PageSourceCallback implements ValueCallback {

	final BrowserView browserView;

	PageSourceCallback(BrowserView browserView){
		this.browserView = browserView;
	}

	@Override
	public void onReceiveValue(Object value) {
		// The value is cast as it comes, without the JSON decoding that TitleCallback applies.
		showSource((String) value);
	}

	public void showSource(String html) {
		browserView.new InJavaScriptLocalObj().showSource(html);
	}
};
