package com.dramevel.snslib.baiduapi;

import android.os.Bundle;

import java.io.IOException;

/**
 * Your application should not obtain an instance of
 * this class directly.
 */
class AsyncRequestTask implements Runnable {

	final BaiduRequester requester;
	final String url;
	final Bundle params;
	final String action;
	final BaiduRequester.RequestListener listener;

	AsyncRequestTask(BaiduRequester requester, String url,
			Bundle params, String action, BaiduRequester.RequestListener listener) {
		this.requester = requester;
		this.url = url;
		this.params = params;
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// This runs on the worker thread, so every listener callback also fires there, not on
			// the UI thread. Other runtime exceptions escape and no callback is made.
			String response = requester.baidu.request(url, params, action);

			// Forward the result to the caller
			listener.onComplete(response);

		} catch (BaiduException e) {
			// The request failed for some reason. Forward
			// the error to the caller.
			listener.onException(e);
		} catch (IOException e) {
			// The request failed for some reason. Forward
			// the error to the caller.
			listener.onIOException(e);
		}
	}

}
