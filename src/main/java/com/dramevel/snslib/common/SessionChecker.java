package com.dramevel.snslib.common;

import android.content.Context;

import com.dramevel.snslib.weibo.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Reads the stored Weibo session.
 */
public class SessionChecker {
    private final Context context;

    public SessionChecker(Context context) {
        this.context = context;
    }

    /** The stored Weibo token, "" when none. */
    public String getSessionToken() {
        Oauth2AccessToken token = TokenStore.getToken(context);
        // Any stored token is returned whether or not it has expired.
        return token == null ? "" : token.getToken();
    }
}
