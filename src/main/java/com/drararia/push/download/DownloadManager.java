package com.drararia.push.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.AppInfoManager;
import com.drararia.push.storage.StorageHelper;
import com.drararia.push.util.DebugLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Process-wide singleton. It runs at most three DownloadTasks at once and keeps them by appId so
 * they can be cancelled.
 */
public class DownloadManager {

    private ScheduledThreadPoolExecutor executor;
    private Map<String, DownloadTask> tasks;
    private Context context;
    private static DownloadManager instance;

    /**
     * The first context is kept for the singleton's life, and later arguments are ignored.
     */
    public synchronized static DownloadManager getInstance(Context context) {
        if (instance == null)
            instance = new DownloadManager(context);
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context;
        AppInfoManager.getInstance(this.context);
        this.executor = new ScheduledThreadPoolExecutor(3);
        this.tasks = new HashMap<String, DownloadTask>();
    }

    public boolean startDownload(AppInfo app) {
        boolean result;
        // On a space failure the app is marked failed and listeners are notified, but no task is
        // created.
        String errorMsg = checkStorageSpace(app.size);
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            app.state = AppInfo.STATE_FAILED;
            AppInfoManager
                    .getInstance(context)
                    .notifyListeners(app);
            result = false;
        } else {
            boolean flag = AppInfoManager
                    .getInstance(context)
                    .addPendingApp(app);
            // When addPendingApp returns false, no second task is queued for the app.
            if (flag) {
                DownloadTask task = new DownloadTask(app, context);
                executor.execute(task);
                tasks.put(app.appId, task);
            } else {
                DebugLog.log("已在下载列表中");
            }
            result = !flag;
        }
        return result;
    }


    public boolean cancelDownload(AppInfo app) {
        DownloadTask task = tasks.get(app.appId);
        if (task != null) {
            // The flag stops a running task from reporting progress or completing. remove() only
            // drops a task that has not started yet.
            task.cancelled = true;
            executor.remove(task);
            tasks.remove(app.appId);
        }

        // The pending entry and state are reset even when no task exists for the appId, so this
        // always returns true.
        AppInfoManager
                .getInstance(context)
                .removePendingApp(app);
        app.state = AppInfo.STATE_NOT_DOWNLOADED;
        AppInfoManager.getInstance(context).notifyListeners(app);
        return true;
    }

    public void removeTask(String appId) {
        tasks.remove(appId);
    }

    private String checkStorageSpace(long size) {
        String errorMessage = null;
        // Only MEDIA_UNMOUNTED counts as a missing card. Every other state goes on to the StatFs
        // check.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED)) {
            errorMessage = "没有发现存储卡";
        } else {
            File dir = StorageHelper.getDownloadDir(context);
            StatFs stat = new StatFs(dir.getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes = blockSize × availableBlocks, e.g. 4096 × 250000 = 1,024,000,000. A
            // larger size is rejected.
            if (size > (blockSize * availableBlocks)) {
                errorMessage = "存储卡空间不足";
            }
        }
        return errorMessage;
    }

}
