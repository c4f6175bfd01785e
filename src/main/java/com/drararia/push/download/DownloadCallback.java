package com.drararia.push.download;

import com.drararia.push.bean.AppInfo;

/**
 * Implemented by listeners that react to an updated AppInfo.
 */
public interface DownloadCallback {
    public void onTaskUpdated(AppInfo appInfo);
}
