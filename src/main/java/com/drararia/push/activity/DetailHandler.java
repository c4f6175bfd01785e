/*
 * Delivers messages on the looper of the thread that created it. For the matching code it passes
 * the message's obj, cast to AppInfo, to AppDetailActivity.updateDownloadState. Any other code is
 * dropped.
 */
package com.drararia.push.activity;

import android.os.Handler;
import android.os.Message;

import com.drararia.push.bean.AppInfo;

class DetailHandler extends Handler {
    final AppDetailActivity activity;

    DetailHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // Same message code that AppListActivity uses for its row refresh.
            case AppDetailActivity.MSG_APP_INFO_UPDATE:
                activity.updateDownloadState((AppInfo) message.obj);
                break;
            default:
                break;
        }
    }
}
