// Stand-in for the Sina Weibo SDK's AuthInfo (no registry serves that SDK): the app's OAuth
// settings, which only the SDK itself reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
