package com.dramevel.snslib.auth;

import android.util.Log;

import com.dramevel.snslib.share2.PlatformType;

public class PlatformFactory {
    /**
     * Weixin is served by WeixinLogin; any other type yields null, so callers must check the
     * result.
     */
    public static AbstractLoginPlatform createPlatform(final PlatformType type) {
        Log.i("param-----------", type.name());
        AbstractLoginPlatform platform;
        if (type == PlatformType.QQ) {
            platform = new QqLogin();
        } else if (type == PlatformType.SINA_WEIBO) {
            platform = new SinaWeiboLogin();
        } else if (type == PlatformType.BAIDU) {
            platform = new BaiduLogin();
        } else if (type == PlatformType.WEIXIN) {
            platform = new WeixinLogin();
        } else {
            platform = null;
        }
        return platform;
    }
}
