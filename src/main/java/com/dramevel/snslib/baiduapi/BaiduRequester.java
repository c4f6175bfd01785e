package com.dramevel.snslib.baiduapi;

import android.os.Bundle;

import java.io.IOException;

public class BaiduRequester {

	Baidu baidu;

	public BaiduRequester(Baidu baidu) {
		this.baidu = baidu;
	}

	/**
	 * 在新线程中调用百度API
	 *
	 * @param url
	 *            呼叫的API
	 * @param params
	 *            参数
	 * @param action
	 *            POST或者GET
	 *
	 * @param listener
	 *            监听器
	 *
	 */
	public void request(final String url, final Bundle params,
			final String action, final RequestListener listener) {
		// Each call starts its own new thread and returns at once. Results arrive later through
		// the listener on that thread.
		new Thread(new AsyncRequestTask(this, url, params, action, listener))
				.start();
	}

	/**
	 * Keeps an authorize redirect's token in the session that getSession() reads.
	 */
	public void saveSession(Bundle values) {
		baidu.getSession().save(values);
	}

	public interface RequestListener {
		void onComplete(final String response);

		void onException(BaiduException e);

		void onIOException(IOException e);
	}
}
