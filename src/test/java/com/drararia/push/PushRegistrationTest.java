package com.drararia.push;

import android.app.Application;

import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

import static com.drararia.TestSupport.resetAppSingletons;
import static com.drararia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration as the app's start runs it: the server is up before the Application is made. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private static PlatformServer server;

    /**
     * Singletons are reset and the server started once before the Application exists, because
     * registration runs as the app starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        resetAppSingletons();
        server = PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registrationAtStartReportsTheDeviceTokenAndEnablesPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in the test triggers this first report; it comes from the app's start.
        idleUntil("the token report", () -> server.received("deviceTokenReport").size() == 1);
        String token = PushAgent.getInstance(app).getRegistrationId();
        assertEquals(token, server.received("deviceTokenReport").get(0).getString("deviceToken"));

        // Logging this event leads to a second report that carries the event's text as the device
        // token.
        com.drararia.analytics.AnalyticsSdk.logEvent(app, "refreshed-token");
        idleUntil("the new token's report", () -> server.received("deviceTokenReport").size() == 2);
        assertEquals("refreshed-token", server.received("deviceTokenReport").get(1).getString("deviceToken"));

        // A delivered message is accepted and starts MyPushIntentService.
        assertTrue(PushAgent.getInstance(app).deliverMessage("{}"));
        assertEquals(MyPushIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
