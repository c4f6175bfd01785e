package com.drararia.push.activity;

import android.view.View;

import com.drararia.push.util.ApkInstaller;

/**
 * Handles a tap on a recommended app; the view tag is the row's index in recommendHolders.
 */
class AppActionListener implements View.OnClickListener {
    final AppDetailActivity activity;

   AppActionListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            tag = activity.recommendHolders.get(
                    ((Integer) tag).intValue());
            // States 126, 124 and 128 all start a download, 130 launches the installed app, and
            // 127 installs the downloaded file; any other state does nothing.
            if (((AppDetailActivity.RecommendHolder) tag).appInfo.state != 126) {
                if (((AppDetailActivity.RecommendHolder) tag).appInfo.state != 124) {
                    if (((AppDetailActivity.RecommendHolder) tag).appInfo.state != 128) {
                        if (((AppDetailActivity.RecommendHolder) tag).appInfo.state == 130) {
                            ApkInstaller.openApp(activity.getApplicationContext(),
                                    ((AppDetailActivity.RecommendHolder) tag).appInfo.packageName);
                        } else {
                            if (((AppDetailActivity.RecommendHolder) tag).appInfo.state == 127) {
                                ApkInstaller.installApk(activity.getApplicationContext(),
                                        ((AppDetailActivity.RecommendHolder) tag).appInfo.filePath);
                            }
                        }
                    } else {
                        activity.startDownload(((AppDetailActivity.RecommendHolder) tag).appInfo);
                    }
                } else {
                    activity.startDownload(((AppDetailActivity.RecommendHolder) tag).appInfo);
                }
            } else {
                activity.startDownload(((AppDetailActivity.RecommendHolder) tag).appInfo);
            }
        }
    }
}
