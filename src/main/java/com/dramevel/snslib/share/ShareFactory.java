/*
 * Maps a PlatformType to a new sharer for QQ, Sina Weibo, Baidu or Weixin, and returns null for
 * any other platform.
 */
package com.dramevel.snslib.share;

import android.util.Log;

import com.dramevel.snslib.share2.PlatformType;

public class ShareFactory {


    public static ShareBase create(PlatformType param)
    {
        // Logs the platform name, so a null param throws NullPointerException here before any
        // comparison.
        Log.i("param-----------",param.name());
        if(param == PlatformType.QQ)
        {
            return new QqShare();
        }
        if(param == PlatformType.SINA_WEIBO)
        {
            return new WeiboShare();
        }

        if(param == PlatformType.BAIDU)
        {
            return new BaiduShare();
        }
        if(param == PlatformType.WEIXIN)
        {
            return new WeixinShare();
        }

        return null;
    }
}
