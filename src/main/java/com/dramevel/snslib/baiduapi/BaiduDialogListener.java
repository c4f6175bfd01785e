/*
 * Wraps a caller's dialog listener and passes every callback on to it unchanged, logging errors,
 * cancels and Baidu exceptions on the way; completion first stores the returned values through the
 * Baidu requester.
 */
package com.dramevel.snslib.baiduapi;

import android.os.Bundle;
import android.util.Log;

/**
 * Forwards dialog callbacks to the wrapped listener and saves the session
 * when the dialog completes.
 */
class BaiduDialogListener implements BaiduDialog.DialogListener {

	final Baidu baidu;
	final BaiduDialog.DialogListener listener;

	BaiduDialogListener(Baidu baidu, BaiduDialog.DialogListener listener) {
		this.baidu = baidu;
		this.listener = listener;
	}

	@Override
	public void onError(DialogError e) {
		BaiduLog.d("Baidu-BdDialogError", "DialogError " + e);
		listener.onError(e);
	}

	@Override
	public void onComplete(Bundle values) {
		// The session is saved before the caller is notified, so the caller's onComplete already
		// sees the stored values.
		baidu.requester().saveSession(values);
		listener.onComplete(values);
	}

	@Override
	public void onCancel() {
		BaiduLog.d("Baidu-BdDialogCancel", "login cancel");
		listener.onCancel();
	}

	@Override
	public void onBaiduException(BaiduException e) {
		Log.d("Baidu-BaiduException", "BaiduException : " + e);
		listener.onBaiduException(e);
	}

}
