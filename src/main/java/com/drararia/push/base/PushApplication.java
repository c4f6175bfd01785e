package com.drararia.push.base;

import android.app.Application;

import com.drararia.push.PushInit;

/**
 * Starts push (image loader, push agent, registration) with the app.
 */
public class PushApplication extends Application {
	@Override
	public void onCreate() {
		// Application.onCreate runs before any activity, service or receiver of the process, so
		// push is set up before they start.
		super.onCreate();
		PushInit.init(this);
	}
}
