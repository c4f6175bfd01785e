/*
 * Decodes the JSON result of the title script and passes the plain text to a new
 * BrowserView.InJavaScriptLocalObj's showSource.
 */
package com.drararia.browser.view;

import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONTokener;

class TitleCallback implements ValueCallback {

	final TitleFetcher titleFetcher;

	TitleCallback(TitleFetcher titleFetcher){
		this.titleFetcher = titleFetcher;
	}

	@Override
	public void onReceiveValue(Object value) {
		// The value comes JSON-encoded: a quoted, escaped string, or null.
		try {
			// The result "\"Home\"" becomes Home, and a JSON null becomes the text "null".
			showSource(String.valueOf(new JSONTokener((String) value).nextValue()));
		} catch (JSONException e) {
			// Malformed input is only logged, and showSource is not called.
			e.printStackTrace();
		}
	}

	public void showSource(String html) {
		titleFetcher.pageClient.browser.new InJavaScriptLocalObj().showSource(html);
	}
};
