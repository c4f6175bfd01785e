/*
 * Keeps in-memory lists of installed apps, stored download records and pending apps, and uses them
 * to mark which pushed apps are installed or need an update. The first getInstance call builds the
 * single shared instance. Its constructor registers with the EventBus, scans installed packages
 * and loads the stored records whose files still exist. App details are fetched through three
 * events handled by this same object: the request event does the HTTP post, and its success or
 * error event hands the outcome to the caller's ResultCallback. It also holds download listeners
 * and a cache of app records keyed by appId.
 */
package com.drararia.push.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.drararia.analytics.db.AppInfoDb;
import com.drararia.analytics.network.HttpUtils;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.Subscribe;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.download.DownloadCallback;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoManager {
    private Context context;
    private static AppInfoManager instance;
    /**
     * Filled by scanInstalledPackages with apps whose FLAG_SYSTEM bit is clear; updatePushStates
     * compares pushed apps against this list.
     */
    public ArrayList<AppInfo> userApps = new ArrayList<>();
    public List<AppInfo> systemApps = new ArrayList<>();

    private List<DownloadCallback> listeners = new ArrayList<>();

    /**
     * Cache keyed by appId; a later record with the same appId replaces the earlier one.
     */
    private HashMap<String, AppInfo> appsById = new HashMap<>();

    private List<AppInfo> pendingApps = new ArrayList<>();
    private List<AppInfo> dbApps = new ArrayList<>();

    private AppInfoManager(Context context) {
        this.context = context;
        // Registering here lets the private @Subscribe methods below receive the request and
        // result events this class posts.
        EventBus.getInstance().register(this);
        // loadDbApps also runs the package scan, so userApps and systemApps are filled at
        // construction.
        loadDbApps();
    }

    /**
     * Synchronized so only one instance is created; the Context from the first call is kept and
     * later ones are ignored.
     */
    public static synchronized AppInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoManager(context);
        }
        return instance;
    }

    private void loadDbApps() {
        scanInstalledPackages();
        // Loads only stored records whose state is one of the four listed codes.
        List<AppInfo> temps = AppInfoDb.getInstance(context).findAppInfo("state IN (?,?,?,?) ", new String[]{"0",
                "127", "123", "132"}, AppInfo.class);
        if (temps != null && temps.size() > 0) {
            for (AppInfo appInfo : temps) {
                // Records whose file is gone from disk are left out of dbApps; this method does
                // not delete them from the database.
                if (new File(appInfo.filePath).exists()) {
                    dbApps.add(appInfo);
                }
            }
        }
    }

    public List<AppInfo> getSystemApps() {
        // Rescans only when no system app was found; the scan appends to both lists without
        // clearing them.
        if (systemApps.size() <= 0) {
            scanInstalledPackages();
        }
        return systemApps;
    }

    private void scanInstalledPackages() {
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        AppInfo appInfo;
        PackageInfo packageInfo;
        for (int i = 0; i < packageInfos.size(); i++) {
            packageInfo = packageInfos.get(i);
            appInfo = new AppInfo();
            // A package whose label or info cannot be read is logged and skipped, and the scan
            // goes on.
            try {
                appInfo.title = (packageInfo.applicationInfo.loadLabel(
                        context.getPackageManager()).toString());
                appInfo.packageName = (packageInfo.packageName);
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                // A zero FLAG_SYSTEM bit means a user-installed app; anything else goes to
                // systemApps.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    userApps.add(appInfo);
                } else {
                    systemApps.add(appInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchAppInfo(String[] appIds, ResultCallback resultCallback) {
        // Null or empty ids fail at once with code 500 and no network call.
        if (appIds == null || appIds.length <= 0) {
            if (resultCallback != null) resultCallback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "参数错误");
            return;
        }
        JSONArray array = new JSONArray();
        for (String appId : appIds) {
            array.put(appId);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", array);
        // The three trailing values arrive as args[0], args[1] and args[2] of
        // handleRequestAppInfo, so their order must match the casts there.
        EventBus.getInstance().post("requestAppInfo", false, "http://push.example:8089/imSdk/restfulApi/appDetail",
                params, resultCallback);
    }

    /**
     * Runs the HTTP post, then reports by posting a result event instead of calling the callback
     * directly.
     */
    @Subscribe(eventName = "requestAppInfo")
    private void handleRequestAppInfo(Object... args) {
        String url = (String) args[0];
        Map<String, Object> params = (Map<String, Object>) args[1];
        ResultCallback resultCallback = (ResultCallback) args[2];
        HttpUtils.HttpResponse httpResponse = HttpUtils.post(url, params);
        int respCode = httpResponse.statusCode;
        if (respCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(httpResponse.result);
                // The list sits under appDetailList and is bound to AppInfo objects by fastjson.
                String appInfoStr = json.optString("appDetailList");
                List<AppInfo> result = JSON.parseArray(appInfoStr, AppInfo.class);
                EventBus.getInstance().post("sendSuccessResult", true, respCode, result, resultCallback);
            } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                EventBus.getInstance().post("sendErrorResult", true, respCode, "解析错误", resultCallback);
            }
        } else {
            // Any non-200 status, for example 404, reaches onError with that same code.
            EventBus.getInstance().post("sendErrorResult", true, respCode, "网络错误", resultCallback);
        }
    }

    @Subscribe(eventName = "sendSuccessResult")
    private void handleSendSuccessResult(Object... args) {
        int respCode = (int) args[0];
        Object result =  args[1];
        ResultCallback resultCallback = (ResultCallback) args[2];
        // A null callback is ignored here and in the error handler.
        if (resultCallback != null) resultCallback.onSuccess(respCode, result);
    }

    @Subscribe(eventName = "sendErrorResult")
    private void handleSendErrorResult(Object... args) {
        int respCode = (int) args[0];
        String error = (String) args[1];
        ResultCallback resultCallback = (ResultCallback) args[2];
        if (resultCallback != null) resultCallback.onError(respCode, error);
    }

    /**
     * Updates the passed AppInfo objects in place; the list itself is not changed.
     */
    public void updatePushStates(List<AppInfo> appInfos, int pushId) {
        List<AppInfo> cpInfos = new ArrayList<>();
        cpInfos.addAll(appInfos);
        AppInfo dbInfo;
        for (AppInfo appInfo : cpInfos) {
            // Membership uses AppInfo.equals; the stored record found by appId, searching dbApps
            // first, supplies state and filePath.
            if (dbApps.contains(appInfo) || pendingApps.contains(appInfo)) {
                dbInfo = findAppById(appInfo.appId);
                if (dbInfo != null) {
                    appInfo.state = dbInfo.state;
                    appInfo.filePath = dbInfo.filePath;
                }
            }
        }

        // Installed state overrides stored state. For example, installed versionCode 3 and pushed
        // 5 gives STATE_UPDATE, while installed 5 or higher gives STATE_INSTALLED.
        for (AppInfo userApp : userApps) {
            for (AppInfo appInfo : appInfos) {
                // pushId is set inside the user-app loop, so it is assigned only when at least one
                // user app was scanned.
                appInfo.pushId = pushId;
                if (userApp.packageName.equals(appInfo.packageName)) {
                    if (userApp.versionCode < appInfo.versionCode)
                        appInfo.state = AppInfo.STATE_UPDATE;
                    else
                        appInfo.state = AppInfo.STATE_INSTALLED;
                }
            }
        }
    }

    /**
     * appId must be non-null; when both lists hold the id, the dbApps entry is returned.
     */
    private AppInfo findAppById(String appId) {
        for (AppInfo app : dbApps) {
            if (appId.equals(app.appId)) {
                return app;
            }
        }
        for (AppInfo app : pendingApps) {
            if (appId.equals(app.appId)) {
                return app;
            }
        }
        return null;
    }

    /**
     * 在 dbApps 以及 pendingApps 中按包名查询安装包信息
     */
    public AppInfo findAppByPackageName(String packageName) {
        // packageName must be non-null, and dbApps is searched before pendingApps.
        for (AppInfo app : dbApps) {
            if (packageName.equals(app.packageName)) {
                return app;
            }
        }
        for (AppInfo app : pendingApps) {
            if (packageName.equals(app.packageName)) {
                return app;
            }
        }
        return null;
    }

    public void notifyListeners(AppInfo appInfo) {
        if (listeners.size() > 0) {
            // Listeners are called in the order they were added.
            for (DownloadCallback listener : listeners) {
                listener.onTaskUpdated(appInfo);
            }
        }
    }

    public void addListener(DownloadCallback callback) {
        // Callbacks equal to one already registered are added only once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(DownloadCallback callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    public List<DownloadCallback> getListeners() {
        // Returns the field itself, so changes made through it affect notifyListeners.
        return listeners;
    }

    public void removePendingApp(AppInfo appInfo) {
        // The iterator allows removal during the walk, and every equal entry is removed, not just
        // the first.
        Iterator<AppInfo> it = getPendingApps().iterator();
        while (it.hasNext()) {
            if (it.next().equals(appInfo))
                it.remove();
        }
    }

    public boolean addPendingApp(AppInfo appInfo) {
        boolean success = false;
        // Returns false and changes nothing when an equal app is already pending.
        if (!getPendingApps().contains(appInfo)) {
            getPendingApps().add(appInfo);
            success = true;
        }
        return success;
    }

    public AppInfo findByTaskId(List<AppInfo> originalList, long taskId) {
        // Linear search of any given list by taskId; returns null when none matches.
        for (AppInfo task : originalList) {
            if (task.taskId == taskId)
                return task;
        }
        return null;
    }

    public List<AppInfo> getPendingApps() {
        // Returns the internal list, so callers' changes alter the manager's pending set directly.
        return pendingApps;
    }

    public List<AppInfo> getDbApps() {
        return dbApps;
    }

    public void addDbApp(AppInfo appInfo) {
        dbApps.add(appInfo);
    }

    public void cacheAppInfo(AppInfo appInfo) {
        appsById.put(appInfo.appId, appInfo);
    }

    public void cacheAppInfos(List<AppInfo> appInfos) {
        for (AppInfo appInfo : appInfos) {
            cacheAppInfo(appInfo);
        }
    }

    public AppInfo getCachedAppInfo(String appId) {
        AppInfo result = null;
        // Walks the entries for an equal key, which gives the same result as a map lookup, and
        // returns null when none matches.
        for (Map.Entry<String, AppInfo> entrySet : appsById.entrySet()) {
            if (entrySet.getKey().equals(appId)) {
                result = entrySet.getValue();
                break;
            }
        }
        return result;
    }
}
