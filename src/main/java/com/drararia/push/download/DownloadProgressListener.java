package com.drararia.push.download;

import com.drararia.analytics.network.ProgressListener;
import com.drararia.push.bean.AppInfo;

class DownloadProgressListener implements ProgressListener {

    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    /**
     * Every callback updates the AppInfo, but listeners are notified at most once per minInterval
     * ms, and always on the final (done) call. A cancelled task updates nothing.
     */
    @Override
    public void onProgress(long transferred, long total, boolean done) {
        if (!task.cancelled) {
            task.appInfo.downSize = (int) transferred;
            task.appInfo.state = AppInfo.STATE_DOWNLOADING;
            long time = System.currentTimeMillis();
            if (time - task.lastUpdateTime > task.minInterval || done) {
                task.appManager.notifyListeners(task.appInfo);
                task.lastUpdateTime = time;
            }
        }
    }

    /**
     * Lets the download loop poll the flag set by cancelDownload().
     */
    @Override
    public boolean isCancelled() {
        return task.cancelled;
    }
}
