package com.dramevel.snslib.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramevel.snslib.share2.PlatformType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登陆类: an auth request through the WeChat SDK; its answer (onNewIntent) gives a code that
 * WeixinTokenFetcher trades for the token, whose reply reaches handler as what 0.
 */
public class WeixinLogin extends AbstractLoginPlatform implements IWXAPIEventHandler {

    public static String appSecret = "";

    /**
     * Static, so the token outlives this instance, and checkLogin and logout of every WeixinLogin
     * see the same map.
     */
    static Map<String, Object> params = new HashMap<String, Object>();

    static Handler handler;

    /** The login in progress, to which the app's WXEntryActivity hands WeChat's answer. */
    public static WeixinLogin current;

    private IWXAPI api;

    private LoginResultListener listener;

    @Override
    public void login(LoginResultListener listener) {
        super.login(listener);
        this.listener = listener;
        // Set before the request goes out, so an answer arriving at any point finds this login.
        current = this;
        // On the main looper, so onTokenReply and the listener run on the UI thread whichever
        // thread posts the reply.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    onTokenReply((String) msg.obj);
                }
            }
        };
        api = WXAPIFactory.createWXAPI(getActivity(), getAppId(), true);
        // Without WeChat installed, only a toast is shown and the listener is never answered.
        if (!api.isWXAppInstalled()) {
            getActivity().runOnUiThread(new WeixinInstallToast(this));
            return;
        }
        api.registerApp(getAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /** WeChat's answer to the auth request comes back to the activity as an intent. */
    @Override
    public void onNewIntent(Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response carries a code to trade; any other successful
        // response type falls to the failure branch.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            new WeixinTokenFetcher(((SendAuth.Resp) resp).code, getAppId()).start();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onAbort();
        } else {
            listener.onFailure(resp.errStr, PlatformType.WEIXIN);
        }
    }

    void onTokenReply(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.has("access_token")) {
                params.put("uid", json.optString("openid"));
                // getString can't throw here, because has() was checked; the optString fields
                // become "" when missing.
                params.put("accessToken", json.getString("access_token"));
                params.put("refreshToken", json.optString("refresh_token"));
                // A copy, so later changes to the static map don't reach the listener.
                listener.onSuccess(new HashMap<String, Object>(params), PlatformType.WEIXIN);
            } else {
                listener.onFailure(json.optString("errmsg"), PlatformType.WEIXIN);
            }
        } catch (JSONException e) {
            // A reply that isn't JSON is passed on as the failure message itself.
            listener.onFailure(String.valueOf(reply), PlatformType.WEIXIN);
        }
    }

    @Override
    public void logout(LoginCallback callback) {
        super.logout(callback);
        params.clear();
        callback.onSuccess();
    }

    @Override
    public void checkLogin(LoginResultCallback callback) {
        super.checkLogin(callback);
        // Logged in means a token is held in the static map; it isn't checked against WeChat.
        callback.onResult(params.containsKey("accessToken"));
    }
}
