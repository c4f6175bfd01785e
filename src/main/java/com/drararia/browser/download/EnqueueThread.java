/*
 * Hands a prepared request to DownloadManager off the calling thread and turns a rejected request
 * or refused destination into a toast instead of a crash.
 */
package com.drararia.browser.download;

import android.app.Activity;
import android.app.DownloadManager;

import com.drararia.browser.R;
import com.drararia.browser.utils.AdUtils;

final class EnqueueThread extends Thread {
    final DownloadManager downloadManager;
    final DownloadManager.Request request;
    final Activity activity;

    EnqueueThread(DownloadManager downloadManager, DownloadManager.Request request, Activity activity) {
        this.downloadManager = downloadManager;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            downloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            // An invalid request is logged and reported as cannot-download. DownloadHelper has
            // already shown its pending toast after starting this thread, so both toasts may
            // appear.
            e.printStackTrace();
            AdUtils.showToast(activity, R.string.cannot_download);
        } catch (SecurityException e) {
            AdUtils.showToast(activity, R.string.problem_location_download);
        }
    }
}
