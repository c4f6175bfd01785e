/*
 * Turns a Baidu user-info response into a result map and hands it to the login listener of the
 * BaiduLogin reached through the callback. The access token comes from the Baidu session, and uid
 * and userName come from the parsed response. Every run ends with reset, after either onSuccess or
 * onFailure.
 */
package com.dramevel.snslib.auth;

import android.util.Log;

import com.dramevel.snslib.share2.PlatformType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu 信息回调类
 */
class PlatformTask implements Runnable {
    final BaiduLogin.UserInfoRequestListener callback;
    final String response;

    PlatformTask(BaiduLogin.UserInfoRequestListener callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String userId = null;
        JSONObject obj = null;
        // The token is read from the session when the task runs, not from the response text.
        String accessToken = callback.baiduLogin.baidu.getSession().getAccessToken();
        Log.i("value--------------", response);
        try {
            // The response is a JSON user record with uid and uname fields.
            obj = new JSONObject(response);
            // A missing uid, or a missing uname, throws JSONException and takes the failure path.
            // Example: {"uid":"42","uname":"amy"} yields uid "42", userName "amy" and the session
            // token.
            userId = obj.getString("uid");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", userId);
            params.put("accessToken", accessToken);
            params.put("userName", obj.get("uname"));
            callback.baiduLogin.listener.onSuccess(params, PlatformType.BAIDU);
            // reset runs after onSuccess; a parse error reports a failure, then resets.
            callback.baiduLogin.reset();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.baiduLogin.listener.onFailure(e.getMessage(), PlatformType.BAIDU);
            callback.baiduLogin.reset();
        }
    }
}
