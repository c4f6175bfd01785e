package com.drararia.push.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.drararia.analytics.AnalyticsSdk;
import com.drararia.analytics.db.AppInfoDb;
import com.drararia.analytics.network.HttpUtils;
import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.AppInfoManager;
import com.drararia.push.storage.StorageHelper;
import com.drararia.push.util.ApkInstaller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One download run on the manager's executor. The cancelled flag is read both by the progress
 * listener and by the result handling here.
 */
public class DownloadTask implements Runnable {

    AppInfo appInfo;
    public boolean cancelled;
    long lastUpdateTime;
    long minInterval;
    AppInfoManager appManager;
    private Context context;

    public DownloadTask(AppInfo app, Context context) {
        this.appInfo = app;
        this.cancelled = false;
        this.lastUpdateTime = 0;
        // With a 500 ms interval, progress notifications arrive at most about twice a second.
        this.minInterval = 500;
        this.context = context;
        this.appManager = AppInfoManager.getInstance(context);
    }

    @Override
    public void run() {
        File saveDir = StorageHelper.getDownloadDir(context);
        HttpUtils.HttpResponse resp = HttpUtils.download(this.appInfo.downloadUrl, saveDir.toString(), new DownloadProgressListener(this));
        if (resp.statusCode == 200) {
            // A cancelled task discards the result, since cancelDownload() has already reset the
            // state and the pending list.
            if (!this.cancelled) {
                appManager.removePendingApp(this.appInfo);
                appManager.addDbApp(this.appInfo);
                // On status 200, resp.result holds the saved file path. It is set before the
                // database insert, the notification and the install.
                this.appInfo.filePath = resp.result;
                this.appInfo.state = AppInfo.STATE_DOWNLOADED;
                AppInfoDb.getInstance(context).insertAppinfo(this.appInfo);
                appManager.notifyListeners(appInfo);
                ApkInstaller.installApk(context, appInfo.filePath);
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("pushId", this.appInfo.pushId);
                attributes.put("packageName", this.appInfo.packageName);
                attributes.put("appName", this.appInfo.title);
                AnalyticsSdk.onEvent(context, "pushDownload", attributes);
            }
        } else {
            // Cancellation suppresses the failure state and toast as well.
            if (!cancelled) {
                appManager.removePendingApp(this.appInfo);
                this.appInfo.state = AppInfo.STATE_FAILED;
                appManager.notifyListeners(appInfo);
                // runs on a worker thread, so the toast is posted to the main looper
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.drararia_downerror, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
