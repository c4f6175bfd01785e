package com.dramevel.snslib.baiduapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Baidu's access token, kept in SharedPreferences; "" when none is kept or it has expired.
 */
public class Session {
	private static final String PREFS_NAME = "baidu_session";

	private final SharedPreferences prefs;
	private String accessToken;
	private long expiresAt;

	Session(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		accessToken = prefs.getString("access_token", "");
		expiresAt = prefs.getLong("expires_at", 0);
	}

	Session(String accessToken, long expiresAt) {
		this.prefs = null;
		this.accessToken = accessToken;
		this.expiresAt = expiresAt;
	}

	public String getAccessToken() {
		// Expiry is checked on every read. An expiresAt of 0 (never saved, or cleared) always
		// gives "".
		return System.currentTimeMillis() < expiresAt ? accessToken : "";
	}

	long getExpiresAt() {
		return expiresAt;
	}

	/** Keeps the token of an authorize redirect (access_token, expires_in in seconds). */
	void save(Bundle values) {
		accessToken = values.getString("access_token", "");
		// Seconds become milliseconds from now: expires_in 3600 gives now plus 3,600,000 ms. A
		// missing value expires at once; a non-numeric one throws NumberFormatException.
		expiresAt = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000;
		if (prefs != null) {
			prefs.edit().putString("access_token", accessToken).putLong("expires_at", expiresAt).commit();
		}
	}

	void clear() {
		accessToken = "";
		expiresAt = 0;
		if (prefs != null) {
			prefs.edit().clear().commit();
		}
	}
}
