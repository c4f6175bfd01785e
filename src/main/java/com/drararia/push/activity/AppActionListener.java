/*
 * Handles a click on an action view for a recommended app in the detail activity. The view's tag
 * is an Integer index into the activity's recommendHolders, and the state of the AppInfo held
 * there decides whether to start a download, launch the app or install its file.
 */
package com.drararia.push.activity;

import android.view.View;

import com.drararia.push.bean.AppInfo;
import com.drararia.push.util.ApkInstaller;

class AppActionListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppActionListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A view with no tag is ignored. The tag must be an Integer that recommendHolders holds,
        // or the cast or the lookup throws.
        Object tag = view.getTag();
        if (tag != null) {
            AppInfo appInfo = activity.recommendHolders.get((Integer) tag).appInfo;
            // A new, updatable or failed app starts a download, an installed one is launched, and
            // a downloaded one has its file installed; any other state does nothing.
            if (appInfo.state != AppInfo.STATE_NOT_DOWNLOADED) {
                if (appInfo.state != AppInfo.STATE_UPDATE) {
                    if (appInfo.state != AppInfo.STATE_FAILED) {
                        if (appInfo.state == AppInfo.STATE_INSTALLED) {
                            ApkInstaller.openApp(activity.getApplicationContext(),
                                    appInfo.packageName);
                        } else {
                            if (appInfo.state == AppInfo.STATE_DOWNLOADED) {
                                ApkInstaller.installApk(activity.getApplicationContext(),
                                        appInfo.filePath);
                            }
                        }
                    } else {
                        // A failed app is retried through the same startDownload call that starts
                        // a first download or an update.
                        activity.startDownload(appInfo);
                    }
                } else {
                    activity.startDownload(appInfo);
                }
            } else {
                activity.startDownload(appInfo);
            }
        }
    }
}
