// Stand-in for the Tencent QQ SDK's user-info request (no registry serves that SDK). QQ's servers
// cannot be reached here: without a session it answers an error, with one a network error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-7, "not logged in", null));
        } else {
            listener.onError(new UiError(-2, "network unreachable", null));
        }
    }
}
