/*
 * Six kinds of shareable content, from plain text to video, as constants.
 */
package com.dramevel.snslib.share2;

public enum ShareType {
    SHARE_TEXT,
    SHARE_IMAGE,
    SHARE_TEXT_AND_IMAGE,
    SHARE_WEB_PAGE,
    SHARE_MUSIC,
    SHARE_VIDEO
}
