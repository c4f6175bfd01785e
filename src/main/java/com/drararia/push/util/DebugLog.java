package com.drararia.push.util;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "drararia-push";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg, Throwable e) {
		// String.valueOf prints a null message, such as a missing localized message, as "null".
		Log.e(TAG, String.valueOf(msg), e);
	}
}
