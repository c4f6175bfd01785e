/*
 * Saves analytics events and error messages in a local database and starts batch uploads once
 * enough have piled up. Each record call inserts a row, raises an in-memory counter and, when the
 * counter passes ReportLimits.LIMIT and the network is up, starts a new thread running the shared
 * ReportUploader, which resets the counter and reads the pending rows back. The server-issued uuid
 * that identifies the device is fetched on first need and cached in preferences; both the uploader
 * and DeviceTokenReporter depend on it. Token reports run on a one-thread executor, while each
 * upload gets a fresh thread.
 */
package com.drararia.analytics.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drararia.analytics.AnalyticsCore.AppInfo;
import com.drararia.analytics.AnalyticsCore.CrashReporter;
import com.drararia.analytics.AnalyticsCore.DeviceInfo;
import com.drararia.analytics.Prefs;
import com.drararia.analytics.ReportLimits;
import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.ReportDb;
import com.drararia.analytics.network.HttpUtils;
import com.drararia.browser.receiver.NetworkReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    private static final String TAG = "ReportManager";
    private static ReportManager instance;
    /**
     * Records added since the last upload pass began; ReportUploader.run sets it back to zero.
     */
    int eventCount = 0;
    Context context;
    ReportDb db;
    /**
     * A single worker thread, so device-token reports run one at a time in the order they were
     * submitted.
     */
    private ScheduledThreadPoolExecutor executor;
    /**
     * One ReportUploader instance is reused by every upload thread that uploadIfNeeded starts.
     */
    private Runnable uploadTask;

    /**
     * Holds the events of one type and their JSON forms, appended in the same order by
     * dispatchEvents; name becomes the request parameter key that carries the array.
     */
    class ReportBatch {
        public List<ReportEvent> events = new ArrayList<>();
        public JSONArray json = new JSONArray();
        public String name;

        public ReportBatch(String name) {
            this.name = name;
        }
    }

    private ReportManager(Context context) {
        this.context = context;
        this.db = ReportDb.getInstance(context);
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.uploadTask = new ReportUploader(this);
    }

    /**
     * Creates the one shared manager on first call; synchronized so concurrent first calls build
     * only one, and the context passed on later calls is ignored.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    /**
     * Sorts events by type code into the four batches: 0 opens, 1 activities, 2 pagers, 3 custom
     * events. Other codes are skipped, so those rows join no batch and the uploader neither
     * deletes nor updates them.
     */
    final void dispatchEvents(List<ReportEvent> events, ReportBatch opens, ReportBatch activitys, ReportBatch pagers, ReportBatch customEvents) {
        for (ReportEvent event : events) {
            switch (event.type) {
                case 0:
                    opens.json.put(buildOpenJson(event));
                    opens.events.add(event);
                    break;
                case 1:
                    activitys.json.put(buildActivityJson(event));
                    activitys.events.add(event);
                    break;
                case 2:
                    pagers.json.put(buildPagerMap(event));
                    pagers.events.add(event);
                    break;
                case 3:
                    customEvents.json.put(buildCustomEventJson(event));
                    customEvents.events.add(event);
                    break;
                default:
                    break;
            }
        }
    }

    private JSONObject buildActivityJson(ReportEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("activityName", event.activityName);
            json.put("duration", event.duration);
            json.put("packageName", this.context.getPackageName());
            json.put("time", event.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildCustomEventJson(ReportEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", event.time);
            json.put("eventId", event.eventId);
            // A null eventParams puts a JSON null, which org.json's put treats as removing the
            // key, so the field is left out.
            json.put("eventParams", event.eventParams == null ? null : new JSONObject(event.eventParams));
            json.put("eventDuration", event.eventDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private Map<String, Object> buildPagerMap(ReportEvent event) {
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        return map;
    }

    /**
     * Every open carries a fixed action of 1 and the host app's package name.
     */
    private JSONObject buildOpenJson(ReportEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", this.context.getPackageName());
            json.put("action", 1);
            json.put("time", event.time);
            json.put("activityName", event.activityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Device and build properties posted when asking the server for a uuid; values are read from
     * AppInfo, DeviceInfo and android.os.Build at call time.
     */
    private Map<String, Object> buildDeviceInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", AppInfo.getChannelId(this.context));
        params.put("appKey", AppInfo.getAppKey(this.context));
        params.put("packageName", this.context.getPackageName());
        params.put("imei", DeviceInfo.getImei(this.context));
        params.put("imsi", DeviceInfo.getImsi(this.context));
        params.put("model", Build.MODEL);
        params.put("mac", DeviceInfo.getMac(this.context));
        params.put("systemVer", Build.VERSION.RELEASE);
        params.put("resolution", DeviceInfo.getResolution(this.context));
        params.put("devInfo", Build.DEVICE);
        params.put("fingerprint", Build.FINGERPRINT);
        params.put("releId", Build.ID);
        params.put("product", Build.PRODUCT);
        params.put("serial", Build.SERIAL);
        params.put("radioVer", Build.getRadioVersion());
        params.put("releTime", Build.TIME);
        return params;
    }

    Map<String, Object> buildErrorMap(ErrorReport errorReport) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", errorReport.time);
        map.put("errorMsg", errorReport.errorMsg);
        return map;
    }

    /**
     * Returns the cached uuid, or posts the device info and caches the uuid from the response. On
     * a non-200 status, an unparsable body or a missing field nothing is stored and a null or
     * empty value is returned, so the next call registers again.
     */
    public String getUuid() {
        String uuid = Prefs.getPreference(this.context, Prefs.KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            HttpUtils.HttpResponse httpResponse = HttpUtils.post("http://report.example:8089/imSdk/restfulApi/deviceReport", buildDeviceInfo());
            if (httpResponse.statusCode == 200) {
                try {
                    // optString yields an empty string when the key is absent, which the check
                    // below keeps out of preferences.
                    uuid = new JSONObject(httpResponse.result).optString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        Prefs.savePreference(this.context, Prefs.KEY_UUID, uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return uuid;
    }

    public void reportDeviceToken(String token) {
        // Runs on the executor thread because the report may need two network round trips, one for
        // the uuid and one for the token.
        this.executor.execute(new DeviceTokenReporter(this, token));
    }

    /**
     * The row is written before counting, so the event stays pending in the database even if no
     * upload starts now.
     */
    public void recordEvent(ReportEvent event) {
        this.db.insertReport(event);
        this.eventCount++;
        uploadIfNeeded();
    }

    /**
     * Errors share the counter with events; for example, if LIMIT were 10, the eleventh record of
     * either kind since the last pass would start an upload.
     */
    public void recordError(String errorMsg) {
        ErrorReport report = new ErrorReport();
        report.errorMsg = errorMsg;
        report.time = System.currentTimeMillis();
        this.db.insertReport(report);
        this.eventCount++;
        uploadIfNeeded();
    }

    /**
     * Turns the throwable into a message through CrashReporter and records it like any other
     * error.
     */
    public void recordException(Throwable e) {
        recordError(CrashReporter.getInstance(this.context).buildErrorMsg(this.context, e));
    }

    /**
     * Starts an upload attempt however few records are pending; with no network nothing starts and
     * the counter stays above the limit, so the next record tries again.
     */
    public void flush() {
        // Pushes the count past the upload threshold
        this.eventCount = ReportLimits.LIMIT + 1;
        uploadIfNeeded();
    }

    /**
     * Starts a fresh thread on each call that passes the check; the counter is cleared only once
     * that thread runs.
     */
    private void uploadIfNeeded() {
        if (this.eventCount > ReportLimits.LIMIT && NetworkReceiver.isNetworkConnected(this.context)) {
            new Thread(this.uploadTask).start();
        }
    }
}
