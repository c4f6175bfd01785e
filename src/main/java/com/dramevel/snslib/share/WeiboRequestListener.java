package com.dramevel.snslib.share;

import android.os.Bundle;
import android.util.Log;

import com.dramevel.snslib.weibo.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The Weibo SDK's sign-in answer while it sends a share: a new token is kept for the next share.
 */
class WeiboRequestListener implements WeiboAuthListener {
    final WeiboShare weiboShare;

    WeiboRequestListener(WeiboShare weiboShare) {
        this.weiboShare = weiboShare;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        // An invalid token is dropped and the stored one stays as it was.
        if (token.isSessionValid()) {
            TokenStore.writeToken(weiboShare.getActivity(), token);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Errors and cancels are only logged; the share itself isn't told.
        Log.i("WeiboShare", "error: " + e.getMessage());
    }

    @Override
    public void onCancel() {
        Log.i("WeiboShare", "cancel");
    }
}
