/*
 * Common state for every sharer: the activity, app credentials, a ShareInfo holding a default
 * title and summary, and a listener. Subclasses override share and read this state through the
 * getters, so the setters must be called before share.
 */
package com.dramevel.snslib.share;

import android.app.Activity;

public class ShareBase implements Sharer {

    private Activity activity;

    /**
     * Credentials start as empty strings rather than null until set.
     */
    private String weixinAppId = "";
    private String appId = "";
    private String appSecret = "";

    /**
     * Final, so setTitle and setContent always edit the one instance that getInfo returns.
     */
    private final ShareInfo info = new ShareInfo();

    private ShareListener listener;

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        info.setTitle(title);
    }

    /**
     * Stores the text as the info's summary; there is no separate content field.
     */
    public void setContent(String content) {
        info.setSummary(content);
    }

    public ShareInfo getInfo() {
        return info;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here; QqShare and WeixinShare call it first and then do the real work.
     */
    @Override
    public void share(ShareContent content) {

    }
}
