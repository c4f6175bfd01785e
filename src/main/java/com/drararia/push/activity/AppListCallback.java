/*
 * Receives the result of AppInfoManager.fetchAppInfo for AppListActivity. It hides the loading
 * view, then either shows an error view or hands the list to the activity.
 */
package com.drararia.push.activity;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.ResultCallback;
import com.drararia.push.util.DebugLog;

import java.util.List;

/**
 * 获取数据 的 请求
 */
class AppListCallback implements ResultCallback {
    final AppListActivity activity;

    AppListCallback(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.setLoadingVisible(false);
        activity.showNetworkError();
    }

    @Override
    public void onSuccess(int code, Object result) {
        try {
            activity.setLoadingVisible(false);
            List<AppInfo> list = (List<AppInfo>) result;
            // A null or empty result shows the no-data error with no retry button. A result that
            // isn't a List fails the cast and ends in the data-error view.
            if ((list == null) || (list.size() <= 0)) {
                activity.showError(R.drawable.empt, "没有数据", false);
            } else {
                // Push states are updated before the list is stored and the adapter built, so the
                // first binding sees them.
                activity.appManager.updatePushStates(list, activity.pageIndex);
                activity.appList = list;
                activity.setupAdapter();
            }
        } catch (Exception e) {
            DebugLog.error(e.getLocalizedMessage(), e);
            activity.showError(R.drawable.empt, "数据异常", false);
        }
        DebugLog.info(String.valueOf(result));
    }
}
