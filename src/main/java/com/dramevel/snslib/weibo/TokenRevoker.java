package com.dramevel.snslib.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.dramevel.snslib.baiduapi.BaiduLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

/**
 * Weibo logout: revokes the stored token and answers the listener on the UI thread.
 */
public class TokenRevoker {
    private static final String REVOKE_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    private final Activity activity;
    private final String appKey;
    private final Oauth2AccessToken token;

    public TokenRevoker(Activity activity, String appKey, Oauth2AccessToken token) {
        this.activity = activity;
        this.appKey = appKey;
        this.token = token;
    }

    public void start(final RequestListener listener) {
        // A background thread, because openUrl blocks on the network; both outcomes are posted
        // back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("source", appKey);
                // With no token the request still goes out, with an empty access_token.
                params.putString("access_token", token == null ? "" : token.getToken());
                try {
                    // An HTTP error status doesn't throw: openUrl returns the error body, and that
                    // reaches onComplete.
                    final String response = BaiduLog.openUrl(REVOKE_URL, "POST", params);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(response);
                        }
                    });
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(new WeiboException(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }
}
