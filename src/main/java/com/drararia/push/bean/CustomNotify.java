package com.drararia.push.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom part of a push message: the apps to show, or a web page to open.
 */
public class CustomNotify {
	public String[] appId;
	public String webUrl;
	public int pushId;

	/** Null when the text is not a JSON object. */
	public static CustomNotify newInstance(String custom) {
		try {
			JSONObject json = new JSONObject(custom);
			CustomNotify notify = new CustomNotify();
			JSONArray ids = json.optJSONArray("appId");
			// A missing or non-array appId gives an empty array, never null.
			notify.appId = new String[ids == null ? 0 : ids.length()];
			for (int i = 0; i < notify.appId.length; i++) {
				notify.appId[i] = ids.getString(i);
			}
			// Missing keys give an empty webUrl and a pushId of 0.
			notify.webUrl = json.optString("webUrl");
			notify.pushId = json.optInt("pushId");
			return notify;
		} catch (JSONException e) {
			return null;
		}
	}
}
