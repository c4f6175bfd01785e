package com.dramevel.snslib.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dramevel.snslib.share.WeixinContent;
import com.dramevel.snslib.share2.ShareType;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Builds the WeChat message for a share, of the kind the content's ShareType names.
 */
public class WeixinMessages {
    /**
     * Thumbnails are always 150x150, so a bitmap that is not square is stretched rather than
     * cropped.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * The media object follows the share type. An image share with no bitmap falls back to a
     * webpage, as does any other type.
     */
    public static WXMediaMessage buildMessage(Activity activity, WeixinContent content) {
        WXMediaMessage message = new WXMediaMessage();
        if (content.getShareType() == ShareType.SHARE_TEXT) {
            message.mediaObject = new WXTextObject(content.getSummary());
        } else if (content.getShareType() == ShareType.SHARE_IMAGE && content.getBitmap() != null) {
            message.mediaObject = new WXImageObject(content.getBitmap());
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.getTargetUrl();
            message.mediaObject = webpage;
        }
        message.title = content.getTitle();
        message.description = content.getSummary();
        // Any bitmap, whatever the share type, also becomes the thumbnail.
        if (content.getBitmap() != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(content.getBitmap(), THUMB_SIZE, THUMB_SIZE, true));
        }
        return message;
    }
}
