package com.dramevel.snslib.baiduapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Baidu's authorize page in a WebView dialog; the redirect to redirectUrl carries the result.
 */
public class BaiduDialog extends Dialog {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onBaiduException(BaiduException e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String url;
	private final String redirectUrl;
	private final DialogListener listener;

	public BaiduDialog(Context context, String url, String redirectUrl, DialogListener listener) {
		super(context);
		this.url = url;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView loading the redirect; other URLs load as usual.
				return handleRedirect(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				listener.onError(new DialogError(description, errorCode, failingUrl));
				dismiss();
			}
		});
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Fires on back or an outside touch. The dismiss() after a result doesn't call it,
				// so the listener hears only one outcome.
				listener.onCancel();
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * The redirect's query and fragment fields: the token on success, error and
	 * error_description otherwise.
	 */
	boolean handleRedirect(String url) {
		// Prefix match: any URL starting with redirectUrl counts, whatever query or fragment
		// follows.
		if (!url.startsWith(redirectUrl)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Bundle values = new Bundle();
		// Both query and fragment are read. A name found in both takes the fragment's value, since
		// it is put last.
		for (String part : new String[]{uri.getEncodedQuery(), uri.getEncodedFragment()}) {
			// Prefixed with "?" so Uri parses the part as a query; a null part yields no fields.
			Uri fields = Uri.parse("?" + (part == null ? "" : part));
			for (String name : fields.getQueryParameterNames()) {
				values.putString(name, fields.getQueryParameter(name));
			}
		}
		String error = values.getString("error");
		if (error == null) {
			listener.onComplete(values);
		} else {
			listener.onBaiduException(new BaiduException(error, values.getString("error_description")));
		}
		dismiss();
		return true;
	}
}
