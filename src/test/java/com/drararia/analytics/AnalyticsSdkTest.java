package com.drararia.analytics;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.ReportDb;
import com.drararia.analytics.report.ReportManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

import static com.drararia.TestSupport.reset;
import static com.drararia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {
    private PlatformServer server;
    private Context context;
    private ReportDb db;

    @Before
    public void setUp() throws Exception {
        // Both singletons are reset before the database is fetched again, so each test gets its
        // own instance instead of one left over from an earlier test.
        reset(ReportManager.class, "instance");
        reset(ReportDb.class, "instance");
        server = PlatformServer.start();
        context = RuntimeEnvironment.getApplication();
        db = ReportDb.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreKeptThenUploadedPastTwentyAndDeleted() throws Exception {
        // Twenty events are kept in state 0, and none of them is sent yet.
        for (int i = 0; i < 20; i++) {
            AnalyticsSdk.onEvent(context, "click" + i);
        }
        assertEquals(20, db.findEventByState(0, ReportEvent.class).size());
        // This pause gives a background upload time to start, so an empty server list shows that
        // none was started.
        Thread.sleep(200);
        assertEquals(0, server.received("customEvents").size());

        // The spaces, '+', '&' and '%' in these values must arrive unchanged on the server.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("place", "Harbor North");
        params.put("offer", "C++ & 50% off");
        AnalyticsSdk.onEvent(context, "click20", params);
        // The upload runs in the background, so the test polls until the store has no state-0
        // events left.
        waitUntil("the upload", () -> db.findEventByState(0, ReportEvent.class).isEmpty());
        // The twenty-first event sends all 21 in one request, and the params belong to the last
        // one (index 20).
        com.alibaba.fastjson.JSONArray events = server.received("customEvents").get(0).getJSONArray("events");
        assertEquals(21, events.size());
        assertEquals("Harbor North", events.getJSONObject(20).getJSONObject("eventParams").getString("place"));
        assertEquals("C++ & 50% off", events.getJSONObject(20).getJSONObject("eventParams").getString("offer"));
    }

    @Test
    public void flushUploadsSessionAndOpenEvents() throws Exception {
        AnalyticsSdk.onActivityStart(context, "MainActivity");
        AnalyticsSdk.beginSession(context);
        // The start time is moved five seconds back, so the reported duration must be at least
        // 5000 ms.
        AnalyticsSdk.setSessionStartTime(System.currentTimeMillis() - 5000);
        AnalyticsSdk.endSession(context);
        AnalyticsSdk.flush(context);
        waitUntil("the upload", () -> db.findEventByState(0, ReportEvent.class).isEmpty());
        assertEquals("MainActivity", server.received("deviceAction").get(0)
                .getJSONArray("opens").getJSONObject(0).getString("activityName"));
        assertEquals(1, server.received("deviceActivity").size());
        assertTrue(server.received("deviceActivity").get(0).getJSONArray("activitys").getJSONObject(0).getLongValue("duration") >= 5000);
    }

    @Test
    public void failedUploadCountsErrorsAndDropsTheEventPastTheLimit() throws Exception {
        // The token is fetched while the server still runs, because getting it makes a
        // deviceReport request.
        String uuid = AnalyticsSdk.getDeviceToken(context);
        // With the server stopped, every flush fails and raises the event's errorCount by one, up
        // to Prefs.retryCount.
        server.stop();
        AnalyticsSdk.onEvent(context, "lost");
        int limit = Prefs.retryCount;
        for (int attempt = 1; attempt <= limit; attempt++) {
            AnalyticsSdk.flush(context);
            final int expected = attempt;
            waitUntil("error count " + expected, () -> db.findEventByState(0, ReportEvent.class).get(0).errorCount == expected);
        }
        // One more failed flush past the limit removes the event instead of counting it again.
        AnalyticsSdk.flush(context);
        waitUntil("the event to be dropped", () -> db.findEventByState(0, ReportEvent.class).isEmpty());
        assertTrue(uuid.length() > 0);
    }

    @Test
    public void deviceUuidIsAskedForOnceAndKept() throws Exception {
        String first = AnalyticsSdk.getDeviceToken(context);
        // The second call is answered from the stored preference, so only one deviceReport request
        // reaches the server.
        String second = AnalyticsSdk.getDeviceToken(context);
        assertTrue(first.length() > 0);
        assertEquals(first, second);
        assertEquals(first, Prefs.getPreference(context, Prefs.KEY_UUID));
        assertEquals(1, server.received("deviceReport").size());
    }

    @Test
    public void errorReportReachesErrorLogsApartFromEvents() throws Exception {
        // Errors are stored as ErrorReport, apart from ReportEvent, and go to errorMsgLogs, while
        // events go to customEvents.
        AnalyticsSdk.reportError(context, new IllegalStateException("broken state"));
        AnalyticsSdk.onEvent(context, "click");
        AnalyticsSdk.flush(context);
        waitUntil("the uploads", () -> db.findEventByState(0, ErrorReport.class).isEmpty()
                && db.findEventByState(0, ReportEvent.class).isEmpty());
        com.alibaba.fastjson.JSONArray errors = server.received("errorMsgLogs").get(0).getJSONArray("errors");
        assertEquals(1, errors.size());
        assertEquals("click", server.received("customEvents").get(0).getJSONArray("events").getJSONObject(0).getString("eventId"));
        String message = errors.getJSONObject(0).getString("errorMsg");
        assertTrue(message, message.contains("IllegalStateException: broken state"));
    }
}
