/*
 * Mutable payload for one share: a fixed ShareType plus title, summary, comment, bitmap, image
 * URL, target URL and extra text. String fields start as empty strings and the bitmap as null, so
 * readers get empty text rather than null unless a setter is given null. Scene-specific subclasses
 * add the destination.
 */
package com.dramevel.snslib.share;

import android.graphics.Bitmap;

import com.dramevel.snslib.share2.ShareType;

public class ShareContent {

    private ShareType shareType;
    private String title = "";
    private String summary = "";
    private String comment = "";
    /**
     * Null until set; only the text fields get non-null defaults.
     */
    private Bitmap bitmap = null;
    private String imageUrl = "";
    private String targetUrl = "";
    private String extra = "";

    /**
     * The share type is fixed at construction and has no setter.
     */
    public ShareContent(ShareType shareType)
    {
        this.shareType = shareType;
    }

    /**
     * Content of the given kind that starts with the info's text.
     */
    public ShareContent(ShareInfo info, ShareType shareType)
    {
        this(shareType);
        // Copies only title and summary from the info, and the other fields keep their defaults. A
        // null info throws NullPointerException.
        this.title = info.getTitle();
        this.summary = info.getSummary();
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
