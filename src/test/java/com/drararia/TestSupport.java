package com.drararia;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Helpers for tests: singletons reset between tests, and waiting on worker threads. */
public final class TestSupport {

    /** Clears a class's static field, so that the next getInstance builds it for this test's app. */
    public static void reset(Class<?> type, String field) throws Exception {
        // The field must be static, and it is cleared even when private.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** For each test: the app's singletons reset and the platform stand-in started, then stopped. */
    public static class Platform extends org.junit.rules.ExternalResource {
        public platform.PlatformServer server;

        @Override
        protected void before() throws Throwable {
            // Singletons are cleared before the server starts, so each is rebuilt on this test's
            // app.
            resetAppSingletons();
            server = platform.PlatformServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Clears the singletons that hold the app's context, so that each test starts afresh. */
    public static void resetAppSingletons() throws Exception {
        reset(com.drararia.analytics.report.ReportManager.class, "instance");
        reset(com.drararia.analytics.db.ReportDb.class, "instance");
        reset(com.drararia.analytics.db.AppInfoDb.class, "instance");
        reset(com.drararia.push.manager.AppInfoManager.class, "instance");
        reset(com.drararia.push.download.DownloadManager.class, "instance");
        reset(com.drararia.push.storage.StorageHelper.class, "apkDir");
        reset(com.drararia.browser.utils.AppPreferences.class, "preferences");
        reset(com.bumptech.glide.Glide.class, "glide");
    }

    /** Waits for a condition that the main looper's tasks may bring about, running them meanwhile. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        waitUntil(what, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return condition.call();
        });
    }

    /** An answer as the WeChat SDK sends it: the response's bundle with the SDK's own checksum. */
    public static android.content.Intent weixinAnswer(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum comes from the SDK's own routine over the same content, version and
        // package. That lets the SDK accept this intent as WeChat's answer.
        return new android.content.Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The wait gives up after 10 seconds and polls every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so a condition that is already true returns
        // at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
