/*
 * Receives the QQ user-info reply for a QqLogin, adds the nickname to the owner's userInfo map and
 * reports the result to the owner's listener. After a completion or an error it calls clearState.
 * A cancel makes no call and leaves the owner's state as it is.
 */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.share2.PlatformType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq 信息回调类
 */
class QqUserInfoListener implements IUiListener {

    final QqLogin owner;

    QqUserInfoListener(QqLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            // A reply without "nickname" throws JSONException and is reported as a failure.
            String userName = json.getString("nickname");
            owner.userInfo.put("userName", userName);
            // Success is reported before clearState runs; a JSONException reports a failure.
            owner.listener.onSuccess(owner.userInfo, PlatformType.QQ);
            owner.clearState();
        } catch (JSONException e) {
            e.printStackTrace();
            owner.listener.onFailure(e.getMessage(), PlatformType.QQ);
            owner.clearState();
        }
    }

    @Override
    public void onError(UiError e) {
        // The listener gets only the SDK's error message text.
        owner.listener.onFailure(e.errorMessage, PlatformType.QQ);
        owner.clearState();
    }

    @Override
    public void onCancel() {

    }
}
