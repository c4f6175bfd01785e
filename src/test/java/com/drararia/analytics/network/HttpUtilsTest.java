package com.drararia.analytics.network;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postSendsTheParamsAsOneDataFieldAndReturnsTheBody() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("packagename", "com.drararia.browser");
        params.put("versioncode", 1);
        HttpUtils.HttpResponse response = HttpUtils.post("http://www.site-platform.example/restfulApi/checkAppVersion", params);
        assertEquals(200, response.statusCode);
        assertEquals("Y", new JSONObject(response.result).getString("updateinfo"));
    }

    @Test
    public void getPutsTheParamsInTheQuery() throws Exception {
        HttpUtils.HttpResponse response = HttpUtils.get("http://www.site-platform.example/restfulApi/appConfig",
                Collections.<String, Object>singletonMap("appoid", "10001"));
        assertEquals(200, response.statusCode);
        assertTrue(new JSONObject(response.result).getBoolean("showNavicationBar"));
    }

    @Test
    public void errorStatusAndUnreachableServerAreReportedAs300() throws Exception {
        HttpUtils.HttpResponse notFound = HttpUtils.get("http://www.site-platform.example/nothing", new HashMap<String, Object>());
        assertEquals(300, notFound.statusCode);
        assertEquals("网络错误", notFound.errorMsg);

        assertEquals(300, HttpUtils.post("not a url", new HashMap<String, Object>()).statusCode);

        server.stop();
        HttpUtils.HttpResponse refused = HttpUtils.post("http://report.example:8089/imSdk/restfulApi/customEvents", new HashMap<String, Object>());
        assertEquals(300, refused.statusCode);
    }

    @Test
    public void downloadSavesUnderTheUrlsNameAndReportsProgress() throws Exception {
        final List<Boolean> completed = new ArrayList<>();
        HttpUtils.HttpResponse response = HttpUtils.download("http://push.example:8089/files/2001.apk",
                folder.getRoot().getAbsolutePath(), new ProgressListener() {
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                        completed.add(done);
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
        assertEquals(200, response.statusCode);
        File file = new File(folder.getRoot(), "2001.apk");
        assertEquals(file.getAbsolutePath(), response.result);
        assertEquals("placeholder apk: weather 12", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(completed.get(completed.size() - 1));
    }

    @Test
    public void failedDownloadKeepsThePathAndReports300() throws Exception {
        HttpUtils.HttpResponse response = HttpUtils.download("http://push.example:8089/files/missing.apk",
                folder.getRoot().getAbsolutePath(), "saved.apk");
        assertEquals(300, response.statusCode);
        assertEquals("下载失败", response.errorMsg);
        assertEquals(new File(folder.getRoot(), "saved.apk").getAbsolutePath(), response.result);
        assertFalse(new File(folder.getRoot(), "saved.apk").exists());
    }
}
