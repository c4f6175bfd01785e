package com.drararia.browser.download;

import android.content.Context;

import com.drararia.browser.utils.AdUtils;
import com.drararia.push.util.ApkInstaller;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Progress of the update download: the notification's bar, then the installer, or a toast on error.
 */
class DownloadProgressCallback implements Callback.ProgressCallback<File> {
    /**
     * One fixed id, so each update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x7e11;

    final Context context;

    DownloadProgressCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        // DownloadHelper's static builder and manager must be set before the download starts.
        DownloadHelper.notificationBuilder.setProgress(100, 0, false);
        DownloadHelper.notificationManager.notify(NOTIFICATION_ID, DownloadHelper.notificationBuilder.build());
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Percent of bytes, e.g. 512 of 2048 gives 25. An unknown total (0 or less) shows an
        // indeterminate bar at 0%.
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        DownloadHelper.notificationBuilder.setProgress(100, percent, total <= 0).setContentText(percent + "%");
        DownloadHelper.notificationManager.notify(NOTIFICATION_ID, DownloadHelper.notificationBuilder.build());
    }

    @Override
    public void onSuccess(File result) {
        DownloadHelper.notificationManager.cancel(NOTIFICATION_ID);
        ApkInstaller.installApk(context, result.getAbsolutePath());
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        DownloadHelper.notificationManager.cancel(NOTIFICATION_ID);
        AdUtils.showToast(context, "下载失败：" + ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {
        DownloadHelper.notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onFinished() {
    }
}
