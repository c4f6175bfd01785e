package com.drararia.browser.event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.drararia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * The list is synchronized because the background delivery adds to it from another thread.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static class Screen {
        /**
         * The method is private and declared on the superclass, yet registering AdScreen still
         * finds it.
         */
        @Subscribe(eventName = "checkUpdate")
        private void check(Object... args) {
            calls.add("check " + args[0] + " on main " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
        }
    }

    static class AdScreen extends Screen {
    }

    @Test
    public void subscribersOfTheClassAndItsSuperclassesGetTheEventOnTheChosenThread() throws Exception {
        calls.clear();
        AdScreen screen = new AdScreen();
        EventBus.getInstance().register(screen);
        // The boolean picks the thread: true delivers on the main looper, false on a background
        // thread.
        EventBus.getInstance().post("checkUpdate", true, "a");
        // Main-thread delivery is posted, so nothing runs until the main looper idles.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals("[check a on main true]", calls.toString());

        // Event names match regardless of case.
        EventBus.getInstance().post("CHECKUPDATE", false, "b");
        waitUntil("the background call", () -> calls.size() == 2);
        assertEquals("check b on main false", calls.get(1));

        EventBus.getInstance().unregister(screen);
        EventBus.getInstance().post("checkUpdate", true, "c");
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.size());
    }
}
