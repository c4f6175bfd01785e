/*
 * Static entry points that turn app calls into ReportEvent records or direct calls on the
 * ReportManager obtained from the given Context, and keep settings in Prefs. beginSession stamps a
 * start time that endSession later subtracts from the current time, so the two are meant to be
 * called in that order. That start time is a single static shared by all callers. Activity starts,
 * session ends and custom events each become a ReportEvent with its own type value before being
 * passed to recordEvent.
 */
package com.drararia.analytics;

import android.content.Context;

import com.drararia.analytics.AnalyticsCore.CrashReporter;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsSdk {

    /**
     * Zero means no session has begun, and endSession then records nothing.
     */
    private static long sessionStartTime = 0;

    public AnalyticsSdk() {
    }

    /**
     * The flag is saved to Prefs before CrashReporter.init runs.
     */
    public static void init(Context context, boolean catchException) {
        Prefs.setCatchException(context, catchException);
        CrashReporter.init(context);
    }

    public static void setSessionStartTime(long startTime) {
        sessionStartTime = startTime;
    }

    public static void setDebug(Context context, boolean isDebug) {
        Prefs.setDebug(context, isDebug);
    }

    public static void endSession(Context context) {
        // Example: a session begun at 1,000 and ended at 61,000 gives 60,000 ms. The event is kept
        // only if a start time was set and the duration is under 864,000,000 ms, which still fits
        // in an int.
        long duration = System.currentTimeMillis() - sessionStartTime;

        // Sessions of ten days or longer are not reported.
        if ((sessionStartTime != 0) && (duration < 1000 * 60 * 60 * 24 * 10)) {
            ReportEvent reportEvent = new ReportEvent();
            // The session is labelled with the simple class name of the Context passed in, such as
            // an Activity's own class.
            String className = context.getClass().getSimpleName();
            reportEvent.type = 1;
            reportEvent.activityName = className;
            reportEvent.duration = duration;
            reportEvent.time = System.currentTimeMillis();
            ReportManager.getInstance(context).recordEvent(reportEvent);
        }
    }

    public static void beginSession(Context context) {
        sessionStartTime = System.currentTimeMillis();
        // Prefs.init loads the stored flags only on its first call in the process.
        Prefs.init(context);
    }

    public static void logEvent(Context context, String event) {
        ReportManager.getInstance(context).reportDeviceToken(event);
    }

    public static void logPageView(Context context, String pageView) {
        ReportManager.getInstance(context).recordError(pageView);
    }

    public static void reportError(Context context, Throwable error) {
        ReportManager.getInstance(context).recordException(error);
    }

    public static void onActivityStart(Context context, String name) {
        Prefs.init(context);

        ReportEvent reportEvent = new ReportEvent();
        reportEvent.type = 0;
        reportEvent.activityName = name;
        reportEvent.time = System.currentTimeMillis();
        ReportManager.getInstance(context).recordEvent(reportEvent);
    }

    /**
     * Uses the Context's simple class name as the activity name.
     */
    public static void onActivityStart(Context context) {
        String className = context.getClass().getSimpleName();
        onActivityStart(context, className);
    }

    public static void onEvent(Context context, String eventId) {
        // An empty mutable map is sent rather than null.
        Map<String,Object> eventParams = new HashMap<String,Object>();
        onEvent(context, eventId, eventParams);
    }

    public static void onEvent(Context context, String eventId, Map<String,Object> params) {
        // A plain event is recorded with a duration of 0.
        onEventDuration(context, eventId, params, 0);
    }

    public static void onEventDuration(Context context, String eventId, Map<String,Object> params,int duration) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.type = 3;
        reportEvent.time = System.currentTimeMillis();
        reportEvent.eventId = eventId;
        reportEvent.eventParams = params;
        reportEvent.eventDuration = duration;
        ReportManager.getInstance(context).recordEvent(reportEvent);
    }

    public static String getDeviceToken(Context context) {
        return ReportManager.getInstance(context).getUuid();
    }

    public static String getStringValue(Context context, String value) {
        return "";
    }

    public static void flush(Context context) {
        ReportManager.getInstance(context).flush();
    }
}
