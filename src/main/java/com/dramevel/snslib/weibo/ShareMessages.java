package com.dramevel.snslib.weibo;

import android.text.TextUtils;

import com.dramevel.snslib.share.ShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Builds the Weibo message for a share: its text, and its image when the content has one.
 */
public class ShareMessages {
    public static WeiboMultiMessage buildWeiboMessage(ShareContent content) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        // Title, summary and target URL are joined by single spaces and trimmed, so an empty URL
        // gives "title summary". A null part joins as "null".
        text.text = TextUtils.join(" ", new String[]{content.getTitle(), content.getSummary(), content.getTargetUrl()}).trim();
        message.textObject = text;
        // The image is attached only when the content has a bitmap; otherwise the message is text
        // only.
        if (content.getBitmap() != null) {
            ImageObject image = new ImageObject();
            image.setImageObject(content.getBitmap());
            message.imageObject = image;
        }
        return message;
    }
}
