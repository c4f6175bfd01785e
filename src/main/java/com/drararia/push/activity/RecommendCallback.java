/*
 * Handles the recommended-apps fetch for AppDetailActivity. A non-empty list gets its push states
 * updated using the activity's position, is stored as appInfo.recommendList, and is then bound.
 */
package com.drararia.push.activity;

import android.widget.Toast;

import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.ResultCallback;
import com.drararia.push.util.DebugLog;

import java.util.List;

class RecommendCallback implements ResultCallback {
    final AppDetailActivity activity;

    RecommendCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(activity.getApplicationContext(), "获取推荐失败", Toast.LENGTH_SHORT).show();
        // Even on error, bindRecommends still runs with whatever recommendList already holds.
        activity.bindRecommends();
    }

    @Override
    public void onSuccess(int code, Object result) {
        try {
            List<AppInfo> list = (List<AppInfo>) result;
            // A null or empty result is ignored with no toast, unlike onError.
            if ((list != null) && (list.size() > 0)) {
                activity.appInfoLoader.updatePushStates(list, activity.position);
                activity.appInfo.recommendList = list;
                activity.bindRecommends();
            }
        } catch (Exception e) {
            DebugLog.error(e.getLocalizedMessage(), e);
            Toast.makeText(activity.getApplicationContext(), "获取推荐失败", Toast.LENGTH_SHORT).show();
        }
        DebugLog.info(String.valueOf(result));
    }
}
