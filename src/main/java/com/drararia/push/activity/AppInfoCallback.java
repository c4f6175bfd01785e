package com.drararia.push.activity;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.ResultCallback;
import com.drararia.push.util.DebugLog;

import java.util.List;

/**
 * Binds the fetched app to the detail screen, or shows the error.
 */
class AppInfoCallback implements ResultCallback {
    final AppDetailActivity activity;

    AppInfoCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.setLoadingVisible(false);
        activity.showNetworkError();
    }

    @Override
    public void onSuccess(int code, Object result) {
        // The result is taken to be a list of AppInfo, and its first entry is the app this screen
        // shows.
        List<AppInfo> list = (List<AppInfo>) result;
        activity.setLoadingVisible(false);
        // Returning here keeps get(0) from running on an empty list.
        if (list == null || list.isEmpty()) {
            activity.showError(R.drawable.empt, "没有数据", false);
            return;
        }
        try {
            // Push states and the cache are updated before binding. A failure in any of these
            // steps shows the data error instead of crashing.
            activity.appInfoLoader.updatePushStates(list, activity.position);
            activity.appInfoLoader.cacheAppInfos(list);
            activity.appInfo = list.get(0);
            activity.bindAppInfo();
        } catch (Exception e) {
            DebugLog.error(e.getLocalizedMessage(), e);
            activity.showError(R.drawable.empt, "数据异常", false);
        }
    }
}
