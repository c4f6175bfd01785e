/*
 * Opens the ShareToTencent activity, passing the page title, link, description, image URL and
 * WeChat scene as intent extras.
 */
package com.drararia.browser.utils;

import android.app.Activity;
import android.content.Intent;

import com.dramevel.snslib.share.WeixinScene;

public class ShareLauncher {
    /**
     * Holds the most recent share intent; each startShare call replaces it, and it is null before
     * the first call.
     */
    public static Intent shareIntent = null;
    public static void  startShare(Activity activity,WeixinScene style,String title,String desc,String url,String imageUrl)
    {
        shareIntent = new Intent(activity, ShareToTencent.class);
        // Extra keys are case-sensitive and must match the names the receiving activity reads.
        shareIntent.putExtra("webTitle",title);
        shareIntent.putExtra("webUrl",url);
        shareIntent.putExtra("Style",style);
        shareIntent.putExtra("Desc",desc);
        shareIntent.putExtra("imageurl",imageUrl);
        activity.startActivity(shareIntent);
    }

}
