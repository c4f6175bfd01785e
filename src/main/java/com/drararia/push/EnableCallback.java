/*
 * Callback handed to PushAgent.enable after registration succeeds; it keeps its TokenCallback and
 * does nothing on either outcome.
 */
package com.drararia.push;

import com.umeng.message.IUmengCallback;

class EnableCallback implements IUmengCallback {

	final TokenCallback owner;

	EnableCallback(TokenCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {

	}
}
