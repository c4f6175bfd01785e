package com.dramevel.snslib.auth;

import com.dramevel.snslib.share2.PlatformType;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ 平台登陆类: login through the QQ SDK, then the user's info.
 */
public class QqLogin extends AbstractLoginPlatform {

    Map<String, Object> userInfo = new HashMap<String, Object>();

    LoginResultListener listener;

    private Tencent tencent;

    @Override
    public void login(LoginResultListener listener) {
        super.login(listener);
        this.listener = listener;
        getTencent().login(getActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                String openId = json.optString("openid");
                String accessToken = json.optString("access_token");
                // Token and openid go into the Tencent instance before the UserInfo call, which
                // reads them through getQQToken().
                tencent.setOpenId(openId);
                // When the response has no expires_in, "0" is passed.
                tencent.setAccessToken(accessToken, json.optString("expires_in", "0"));
                userInfo.put("uid", openId);
                userInfo.put("accessToken", accessToken);
                // The login listener isn't answered here; the user-info request's listener takes
                // over.
                new UserInfo(getActivity(), tencent.getQQToken()).getUserInfo(new QqUserInfoListener(QqLogin.this));
            }

            @Override
            public void onError(UiError e) {
                QqLogin.this.listener.onFailure(e.errorMessage, PlatformType.QQ);
                // Runs after the listener is told, because clearState sets listener to null.
                clearState();
            }

            @Override
            public void onCancel() {
                QqLogin.this.listener.onAbort();
                clearState();
            }
        });
    }

    @Override
    public void logout(LoginCallback callback) {
        super.logout(callback);
        getTencent().logout(getActivity());
        callback.onSuccess();
    }

    @Override
    public void checkLogin(LoginResultCallback callback) {
        super.checkLogin(callback);
        callback.onResult(getTencent().isSessionValid());
    }

    /**
     * Created on first use and then reused. onComplete reads the field directly, which is set by
     * then because login() went through here.
     */
    private Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(getAppId(), getActivity());
        }
        return tencent;
    }

    /**
     * Resets the per-login state; no callback may use listener after this.
     */
    final void clearState() {
        userInfo = new HashMap<String, Object>();
        listener = null;
    }
}
