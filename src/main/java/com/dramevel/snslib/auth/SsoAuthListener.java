package com.dramevel.snslib.auth;

import android.os.Bundle;

import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.weibo.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

/**
 * The Weibo authorize result: a valid token is kept and reported as success.
 */
class SsoAuthListener implements WeiboAuthListener {
    final SinaWeiboLogin login;
    final LoginResultListener listener;

    SsoAuthListener(SinaWeiboLogin login, LoginResultListener listener) {
        this.login = login;
        this.listener = listener;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (token.isSessionValid()) {
            // Set before onSuccess so the login already holds the token when the listener runs.
            login.oauthToken = token;
            TokenStore.writeToken(login.getActivity(), token);
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("uid", token.getUid());
            info.put("accessToken", token.getToken());
            listener.onSuccess(info, PlatformType.SINA_WEIBO);
        } else {
            // Only a valid token is stored. Otherwise the redirect's code is reported, or "" when
            // it is absent.
            listener.onFailure(values.getString("code", ""), PlatformType.SINA_WEIBO);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        listener.onFailure(e.getMessage(), PlatformType.SINA_WEIBO);
    }

    @Override
    public void onCancel() {
        listener.onAbort();
    }
}
