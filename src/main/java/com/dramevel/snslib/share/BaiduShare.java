/*
 * Baidu sharer that inherits every ShareBase behaviour, so its share does nothing.
 */
package com.dramevel.snslib.share;

public class BaiduShare extends ShareBase {
}
