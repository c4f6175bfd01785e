/*
 * Share content plus the WeixinScene that WeixinShare maps to a chat session or the timeline.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.share2.ShareType;

public class WeixinContent extends ShareContent {

    private WeixinScene scene;

    public WeixinContent(WeixinScene scene, ShareType shareType) {
        super(shareType);
        this.scene = scene;
    }
    public WeixinScene getScene() {
        return scene;
    }

}
