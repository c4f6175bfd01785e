package com.dramevel.snslib.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The Weibo token, kept in SharedPreferences.
 */
public class TokenStore {
    private static final String PREFS_NAME = "com_weibo_sdk_android";

    /** The stored token, or null when none is stored. */
    public static Oauth2AccessToken getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", "");
        // A missing or empty token means no session, whatever else is stored.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setUid(prefs.getString("uid", ""));
        accessToken.setToken(token);
        accessToken.setRefreshToken(prefs.getString("refresh_token", ""));
        // The key is expires_in, but it holds getExpiresTime(), matching what writeToken writes.
        accessToken.setExpiresTime(prefs.getLong("expires_in", 0));
        return accessToken;
    }

    public static void writeToken(Context context, Oauth2AccessToken token) {
        // commit() writes synchronously, so a getToken call right after sees the new token.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .commit();
    }

    /** Keeps the state that a revoked login leaves: no token. */
    public static void clearToken(Context context) {
        // Clears the whole preference file, not only the token keys.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
