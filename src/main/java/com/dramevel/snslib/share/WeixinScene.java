/*
 * Weixin targets; only WEIXIN_FRIENDS posts to the timeline.
 */
package com.dramevel.snslib.share;

public enum WeixinScene {
    WEIXIN,
    WEIXIN_FRIENDS
}
