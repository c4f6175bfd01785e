package com.dramevel.snslib.share;

import com.dramevel.snslib.share2.ShareCallback;

/**
 * Carries the Weixin target scene; WeixinShare casts to this type.
 */
public class WeixinContent extends ShareContent {

    private WeixinScene scene;

    public WeixinContent(WeixinScene scene, ShareCallback callback) {
        super(callback);
        this.scene = scene;
    }
    public WeixinScene getScene() {
        return scene;
    }

}
