/*
 * Handles the outcome of Umeng registration. On success it logs the device token, sends it to
 * analytics and enables push with an EnableCallback. On failure it only logs the error message.
 */
package com.drararia.push;

import android.content.Context;
import android.util.Log;

import com.drararia.analytics.AnalyticsSdk;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

final class TokenCallback implements IUmengRegisterCallback {

	final Context context;
	final PushAgent pushAgent;

	TokenCallback(Context context, PushAgent pushAgent) {
		this.context = context;
		this.pushAgent = pushAgent;
	}

	@Override
	public void onSuccess(String deviceToken) {
		Log.e("deviceToken", deviceToken);
		AnalyticsSdk.logEvent(context, deviceToken);
		pushAgent.enable(new EnableCallback(this));
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {
		Log.e("TAG", errorMessage);

	}
}
