package com.drararia.browser.view;

import android.webkit.ValueCallback;

class PageSourceCallback implements ValueCallback {

	final BrowserView browserView;

	PageSourceCallback(BrowserView browserView){
		this.browserView = browserView;
	}

	@Override
	public void onReceiveValue(Object value) {
		showSource2((String) value);
	}

	public void showSource2(String html) {
		BrowserView view = this.browserView;
		String s = html;
		view.new InJavaScriptLocalObj().showSource(s);
	}
};
