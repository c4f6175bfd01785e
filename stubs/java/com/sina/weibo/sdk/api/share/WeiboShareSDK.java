// Stand-in for the Sina Weibo SDK's WeiboShareSDK (no registry serves that SDK). As on a phone
// without the Weibo app and without its web sign-in, a share request is not sent and its auth
// listener gets an error.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                       String token, WeiboAuthListener authListener) {
                authListener.onWeiboException(new WeiboException("Weibo is not installed"));
                return false;
            }
        };
    }
}
