/*
 * Share content that also carries the QqScene QqShare uses to choose between shareToQQ and
 * shareToQzone.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.share2.ShareType;

public class QqContent extends ShareContent {

    /**
     * Fixed at construction, and a null scene sends QqShare down the Qzone path, since only QQ is
     * compared.
     */
    private QqScene scene;

    public QqContent(QqScene scene, ShareType shareType) {
        super(shareType);
        this.scene = scene;
    }

    public QqScene getScene() {
        return scene;
    }
}
