package com.dramevel.snslib.baiduapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Baidu's OAuth: the authorize dialog, the kept session and signed API requests.
 */
public class Baidu implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BaiduCreator();

	static final String OAUTH_URL = "https://openapi.baidu.com/oauth/2.0/authorize";

	private final String appKey;
	private final Session session;

	public Baidu(String appKey, Activity activity) {
		this.appKey = appKey;
		this.session = new Session(activity);
	}

	Baidu(Parcel in) {
		this.appKey = in.readString();
		// Reads in the order writeToParcel writes: app key, token, expiry. A parceled session has
		// no SharedPreferences, so save and clear change only memory.
		this.session = new Session(in.readString(), in.readLong());
	}

	public void authorize(Activity activity, String redirectUrl, boolean forceLogin, boolean confirmLogin,
			BaiduDialog.DialogListener listener) {
		Uri.Builder url = Uri.parse(OAUTH_URL).buildUpon()
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("client_id", appKey)
				.appendQueryParameter("redirect_uri", redirectUrl)
				.appendQueryParameter("display", "mobile");
		// Each flag is added only when true.
		if (forceLogin) {
			url.appendQueryParameter("force_login", "1");
		}
		if (confirmLogin) {
			url.appendQueryParameter("confirm_login", "1");
		}
		new BaiduDialog(activity, url.toString(), redirectUrl, new BaiduDialogListener(this, listener)).show();
	}

	public void logout() {
		session.clear();
	}

	public Session getSession() {
		return session;
	}

	public BaiduRequester requester() {
		return new BaiduRequester(this);
	}

	/**
	 * Sends a request signed with the session's token; an error answer throws BaiduException.
	 */
	public String request(String url, Bundle params, String method) throws BaiduException, IOException {
		// Copied so access_token is never added to the caller's Bundle.
		Bundle all = params == null ? new Bundle() : new Bundle(params);
		// An expired or missing session sends "" as the token.
		all.putString("access_token", session.getAccessToken());
		String response = BaiduLog.openUrl(url, method, all);
		try {
			JSONObject json = new JSONObject(response);
			// An answer carrying error_code throws even on a success status. BaiduLog also returns
			// the bodies of error statuses, so they are caught here too.
			if (json.has("error_code")) {
				throw new BaiduException(json.getString("error_code"), json.optString("error_msg"));
			}
		} catch (JSONException e) {
			// Not a JSON object: handed on as it is.
		}
		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		// getAccessToken() gives "" once expired, so an expired token is parceled as "".
		dest.writeString(session.getAccessToken());
		dest.writeLong(session.getExpiresAt());
	}
}
