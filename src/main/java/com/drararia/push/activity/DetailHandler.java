package com.drararia.push.activity;

import android.os.Handler;
import android.os.Message;

import com.drararia.push.bean.AppInfo;

/**
 * Moves download updates onto the main thread for the detail screen.
 */
class DetailHandler extends Handler {
    final AppDetailActivity activity;

   DetailHandler(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // Same message code 8 that AppListActivity uses for its row refresh.
            case 8:
                activity.updateDownloadState((AppInfo) message.obj);
                break;
            default:
                break;
        }
    }
}
