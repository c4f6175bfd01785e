/*
 * Four platform constants, with no fields or behavior of their own.
 */
package com.dramevel.snslib.share2;

/**
 * Platform Type.
 *
 */
public enum PlatformType {
    QQ, SINA_WEIBO, BAIDU,WEIXIN
}
