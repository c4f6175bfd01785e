/*
 * Turns a push message body into a screen to open. route parses the JSON, and only a message whose
 * display_type is custom yields a CustomNotify, built from body.custom. openNotify opens
 * AppListActivity for several app ids or AppDetailActivity for one. With no ids it tries the
 * external ad browser action and falls back to ActWebview with the web URL. Each intent it starts
 * carries the push id and runs in a new task.
 */
package com.drararia.push.notify;

import android.content.Context;
import android.content.Intent;

import com.drararia.push.activity.ActWebview;
import com.drararia.push.activity.AppDetailActivity;
import com.drararia.push.activity.AppListActivity;
import com.drararia.push.activity.BaseActivity;
import com.drararia.push.bean.CustomNotify;
import com.drararia.push.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyRouter {

	private static CustomNotify parseCustomNotify(String src) {

		JSONObject json;
		try {
			json = new JSONObject(src);
			if (json.optString("display_type").equals("custom")) {
				JSONObject jsonBody = json.optJSONObject("body");
				String custom = jsonBody.optString("custom");
				return CustomNotify.newInstance(custom);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON or a display type other than custom gives null, and route then only logs.
		return null;
	}

	public static void route(Context context, String msgBody) {
		CustomNotify notify = parseCustomNotify(msgBody);
		if (notify != null) {
			openNotify(context, notify);
		} else {
			DebugLog.log("parase error costomNotify");
		}
	}

	public static void openNotify(Context context, CustomNotify cn) {
		Intent intent = null;

		// A null or empty appId takes the web branch; two or more ids pass the whole array to the
		// list, while one id passes just that string.
		if (cn.appId != null && cn.appId.length > 0) {
			if (cn.appId.length > 1) {
				intent = new Intent(context, AppListActivity.class);
				intent.putExtra(BaseActivity.KEY_PACKAGES, cn.appId);
			} else {
				intent = new Intent(context, AppDetailActivity.class);
				intent.putExtra(BaseActivity.KEY_PACKAGES, cn.appId[0]);
			}
		} else {

			if (!openAdBrowser(context, cn.webUrl, cn.pushId)) {
				intent = new Intent(context, ActWebview.class);
				intent.putExtra("webview_url", cn.webUrl);
			} else {
				// The ad browser started, so no fallback intent is built.
				return;
			}
		}

		intent.putExtra(BaseActivity.KEY_PAGE, cn.pushId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开广告浏览器
	 */
	public static boolean openAdBrowser(Context context, String url, int pushId) {
		// Returns true only if startActivity did not throw; with no activity matching the action,
		// Android throws ActivityNotFoundException, which is caught here and gives false.
		boolean hasAd = false;
		try {
			Intent intent = new Intent("com.drararia.browser.AdActivity");
			intent.putExtra("data1", url);
			intent.putExtra("pushId", pushId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			hasAd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasAd;
	}

}
