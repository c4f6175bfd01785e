package com.drararia.push.activity;

import android.os.Handler;
import android.os.Message;

import com.drararia.push.bean.AppInfo;

/**
 * Moves download updates onto the main thread for the list screen.
 */
class AppListHandler extends Handler {
    final AppListActivity activity;

    AppListHandler(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Other what codes are ignored. obj must be the AppInfo whose row changed.
        if (message.what == AppListActivity.MSG_UPDATE_ITEM) {
            activity.refreshItem((AppInfo) message.obj);
        }
    }
}
