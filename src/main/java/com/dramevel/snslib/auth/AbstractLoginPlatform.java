/*
 * Holds the settings shared by every login platform: the activity, app id, app key, scope,
 * redirect URL and the current Weibo SSO handler. Subclasses read these through the getters when
 * they build SDK objects. The login, logout, onNewIntent and checkLogin bodies here do nothing and
 * never call their listener, so a subclass gets behaviour only by overriding them.
 */
package com.dramevel.snslib.auth;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Login 平台抽象类
 */
public abstract class AbstractLoginPlatform implements LoginListener {

    private Activity activity;

    /**
     * The string settings start as empty strings rather than null, so a getter returns "" until
     * its setter is called.
     */
    private String appId = "";

    private String appKey = "";

    private String scope = "";

    private String redirectUrl = "";


    /**
     * 登陆返回结果回调
     */
    private SsoHandler ssoHandler;

    /**
     * Null until setActivity is called; SinaWeiboLogin passes it to the Weibo SDK objects, so it
     * must be set before login or logout.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {

        return appKey;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void login(LoginResultListener listener) {
        // Returns without calling the listener.
        return;
    }

    @Override
    public void logout(LoginCallback listener) {
        return;
    }

    public void onNewIntent(Intent intent) {
        return;
    }

    @Override
    public void checkLogin(LoginResultCallback resultCallback) {
    }

    /**
     * SinaWeiboLogin stores each handler it creates here, so this returns the one from the latest
     * login or logout.
     */
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }
}
