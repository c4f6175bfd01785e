package com.drararia.browser.view;

import android.webkit.ValueCallback;

class TitleCallback implements ValueCallback {

	final TitleFetcher titleFetcher;

	TitleCallback(TitleFetcher titleFetcher){
		this.titleFetcher = titleFetcher;
	}

	@Override
	public void onReceiveValue(Object value) {
		showSource3((String) value);
	}

	public void showSource3(String html) {
		titleFetcher.browserView.browser.new InJavaScriptLocalObj().showSource(html);
	}
};
