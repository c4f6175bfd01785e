package com.drararia.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.drararia.analytics.report.ReportManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The analytics library's helpers: crash capture, app and device info, logging.
 */
public class AnalyticsCore {

    /**
     * The process-wide default handler. It records the crash when Prefs allow it, then passes the
     * crash on to the handler that was installed before it.
     */
    public static class CrashReporter implements Thread.UncaughtExceptionHandler {
        private static CrashReporter instance;
        private final Context context;
        private Thread.UncaughtExceptionHandler previous;

        private CrashReporter(Context context) {
            // Keeps the application context where there is one, so the singleton does not hold on
            // to an activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Only the first caller's context is kept; later contexts are ignored.
         */
        public static synchronized CrashReporter getInstance(Context context) {
            if (instance == null) {
                instance = new CrashReporter(context);
            }
            return instance;
        }

        public static void init(Context context) {
            CrashReporter reporter = getInstance(context);
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // A second init does not chain the reporter to itself, which would make
            // uncaughtException call itself without end.
            if (current != reporter) {
                reporter.previous = current;
                Thread.setDefaultUncaughtExceptionHandler(reporter);
            }
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (Prefs.isCatchException()) {
                ReportManager.getInstance(context).recordException(ex);
            }
            // With no earlier handler, nothing runs after the crash is recorded.
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }

        /**
         * The full stack trace as text, in the form printStackTrace writes it.
         */
        public String buildErrorMsg(Context context, Throwable ex) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
    }

    public static class AppInfo {
        /**
         * Gives "" when the key is absent, when the app has no meta-data, or when the package is
         * not found.
         */
        public static String getMetaData(Context context, String key) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // A number in the manifest comes back as an Integer, not a String.
                Object value = metaData == null ? null : metaData.get(key);
                return value == null ? "" : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static String getChannelId(Context context) {
            return getMetaData(context, "channelId");
        }

        public static String getAppKey(Context context) {
            return getMetaData(context, "appKey");
        }
    }

    /**
     * Each getter returns "" instead of null, and on any RuntimeException, such as a
     * SecurityException when the permission is not granted.
     */
    public static class DeviceInfo {
        public static String getImei(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return emptyIfNull(tm.getDeviceId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        public static String getImsi(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return emptyIfNull(tm.getSubscriberId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        public static String getMac(Context context) {
            try {
                // The Wi-Fi service is taken from the application context.
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return emptyIfNull(wm.getConnectionInfo().getMacAddress());
            } catch (RuntimeException e) {
                return "";
            }
        }

        public static String getResolution(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width, then height, in pixels, e.g. "1080*1920".
            return dm.widthPixels + "*" + dm.heightPixels;
        }

        private static String emptyIfNull(String value) {
            return value == null ? "" : value;
        }
    }

    public static class Logger {
        public static void info(String tag, String msg) {
            // Logs only while Prefs reports debug.
            if (Prefs.isDebug()) {
                Log.i(tag, msg);
            }
        }
    }
}
