package com.drararia.push.service;

import android.content.Context;
import android.content.Intent;

import com.drararia.push.notify.NotifyRouter;
import com.umeng.message.UmengMessageService;

/**
 * Receives the push messages and routes their body.
 */
public class MyPushIntentService extends UmengMessageService {
	@Override
	public void onMessage(Context context, Intent intent) {
		String body = intent.getStringExtra(UmengMessageService.MESSAGE_BODY);
		// A message without a body extra is dropped rather than routed.
		if (body != null) {
			NotifyRouter.route(context, body);
		}
	}
}
