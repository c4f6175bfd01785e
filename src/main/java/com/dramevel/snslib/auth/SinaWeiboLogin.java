/*
 * Weibo login, logout and session check, built on the settings in AbstractLoginPlatform. Login
 * builds an AuthInfo from the app key, the redirect URL and a fixed scope list (getScope is not
 * read), wraps it in an SsoHandler, publishes that through setSsoHandler and starts authorization.
 * Logout builds the same handler, stores its callback and revokes the stored token. logoutListener
 * receives the revocation reply and clears the stored token only when the reply says "true".
 * checkLogin only looks at the saved session token.
 */
package com.dramevel.snslib.auth;

import android.text.TextUtils;

import com.dramevel.snslib.common.SessionChecker;
import com.dramevel.snslib.weibo.TokenRevoker;
import com.dramevel.snslib.weibo.TokenStore;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina 平台登陆类
 */
public class SinaWeiboLogin extends AbstractLoginPlatform {

    /**
     * 微博微博分享接口实例
     */
    private IWeiboShareAPI shareApi;
    /**
     * Token：access_token、expires_in、refresh_token
     */
    Oauth2AccessToken oauthToken;
    /**
     * This field is separate from the base class field of the same name: setSsoHandler updates the
     * base copy, and clearState nulls only this one.
     */
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    private LoginCallback callback;

    @Override
    public void login(LoginResultListener listener) {
        super.login(listener);
        // Login starts a new SSO authorization with the listener.
        startSsoLogin(listener);
    }

    @Override
    public void logout(LoginCallback callback) {
        super.logout(callback);
        this.callback = callback;
        // The handler is rebuilt here as in startSsoLogin, so getSsoHandler also returns a current
        // handler during logout.
        authInfo = new AuthInfo(getActivity(), getAppKey(),
                getRedirectUrl(),
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(getActivity(), authInfo);
        setSsoHandler(ssoHandler);
        // The result arrives in logoutListener, which reads the callback stored above, so that
        // assignment must happen first.
        new TokenRevoker(getActivity(), getAppKey(), TokenStore.getToken(getActivity())).start(logoutListener);
    }

    @Override
    public void checkLogin(LoginResultCallback resultCallback) {
        super.checkLogin(resultCallback);
        // A new SessionChecker is made on each call, so the stored token is read fresh every time.
        final String token = new SessionChecker(getActivity()).getSessionToken();
        // An empty token is reported as false (not logged in) and any other token as true.
        if ("".equals(token)) {
            resultCallback.onResult(false);
        } else {
            resultCallback.onResult(true);
        }
    }

    private void startSsoLogin(LoginResultListener listener) {
        authInfo = new AuthInfo(getActivity(), getAppKey(),
                getRedirectUrl(),
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        ssoHandler = new SsoHandler(getActivity(), authInfo);
        setSsoHandler(ssoHandler);
        // SsoAuthListener gets this instance and the caller's listener, so it can reach both the
        // login state and the caller.
        ssoHandler.authorize(new SsoAuthListener(this, listener));
    }

    /**
     * Drops only the per-login fields, including the logout callback. The base settings and the
     * base class's SSO handler stay as they are.
     */
    final void clearState() {
        shareApi = null;
        oauthToken = null;
        ssoHandler = null;
        callback = null;
        authInfo = null;
    }

    private class VerifyRequestListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // A null or empty reply makes no callback call at all.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");

                    // The match ignores case, so "True" also counts. The stored token is cleared
                    // before onSuccess runs. Example: {"result":"false"} or a reply with no
                    // "result" key ends in onCancel.
                    if ("true".equalsIgnoreCase(value)) {
                        TokenStore.clearToken(getActivity());
                        callback.onSuccess();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCancel();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Any SDK exception is reported as onCancel, with no error detail passed on.
            callback.onCancel();
        }
    }

    /**
     * Created with the instance, so logout can pass it before any login state is set.
     */
    private VerifyRequestListener logoutListener = new VerifyRequestListener();
}
