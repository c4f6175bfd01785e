package com.drararia.browser.utils;

import android.os.Handler;
import android.os.Message;

import com.drararia.browser.BrowerseActivity;

/**
 * Receives the long-pressed node (WebView.requestFocusNodeHref) and hands its url on.
 */
public class HrefHandler extends Handler {
    final BrowerseActivity activity;

    public HrefHandler(BrowerseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The url is null when the pressed node carries none; it is passed on unchanged.
        activity.handleLongPress(msg.getData().getString("url"));
    }
}
