package com.dramevel.snslib.auth;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dramevel.snslib.baiduapi.BaiduLog;

final class WeixinTokenFetcher extends Thread {
    final String code;
    final String appId;

    WeixinTokenFetcher(String code, String appId) {
        this.code = code;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            params.putString("code", code);
            params.putString("appid", appId);
            // The app secret is read from a static field on WeixinLogin, which must be set before
            // this thread starts.
            params.putString("secret", WeixinLogin.appSecret);
            params.putString("grant_type", "authorization_code");
            String weixinToken = BaiduLog.openUrl("https://api.weixin.qq.com/sns/oauth2/access_token", "GET", params);
            // The code is recorded only after the request returns, so a failed request leaves it
            // unrecorded.
            WeixinLogin.params.put("code", code);
            Message msg = WeixinLogin.handler.obtainMessage();
            Log.i("iii", "getWinXinToken");
            msg.obj = weixinToken;
            // The handler treats what 0 as the token reply; obj holds the raw response text.
            msg.what = 0;
            WeixinLogin.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request still answers the handler: its text is no token reply, so the
            // login fails with it.
            WeixinLogin.handler.obtainMessage(0, String.valueOf(e)).sendToTarget();
        }
    }
}
