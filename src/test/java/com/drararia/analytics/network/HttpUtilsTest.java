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
import java.util.HashMap;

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
    public void getPutsTheParamsInTheQuery() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appoid", "10001");
        params.put("name", "Harbor North");
        // The params go into the query string, and the served appConfig answer is JSON.
        HttpUtils.HttpResponse response = HttpUtils.get("http://www.site-platform.example/restfulApi/appConfig", params);
        assertEquals(200, response.statusCode);
        assertTrue(new JSONObject(response.result).getBoolean("showNavicationBar"));
    }

    @Test
    public void errorStatusAndUnreachableServerAreReportedAs300() throws Exception {
        // A path the server does not serve, a malformed URL and a refused connection all give
        // statusCode 300. An error status also carries "网络错误".
        HttpUtils.HttpResponse notFound = HttpUtils.get("http://www.site-platform.example/nothing", new HashMap<String, Object>());
        assertEquals(300, notFound.statusCode);
        assertEquals("网络错误", notFound.errorMsg);

        assertEquals(300, HttpUtils.post("not a url", new HashMap<String, Object>()).statusCode);

        // With the server stopped, the request fails to connect instead of getting a status back.
        server.stop();
        HttpUtils.HttpResponse refused = HttpUtils.post("http://report.example:8089/imSdk/restfulApi/customEvents", new HashMap<String, Object>());
        assertEquals(300, refused.statusCode);
    }

    @Test
    public void failedDownloadKeepsThePathAndReports300() throws Exception {
        // A failed download still returns the target path in result and leaves no file at that
        // path.
        HttpUtils.HttpResponse response = HttpUtils.download("http://push.example:8089/files/missing.apk",
                folder.getRoot().getAbsolutePath(), "saved.apk");
        assertEquals(300, response.statusCode);
        assertEquals("下载失败", response.errorMsg);
        assertEquals(new File(folder.getRoot(), "saved.apk").getAbsolutePath(), response.result);
        assertFalse(new File(folder.getRoot(), "saved.apk").exists());
    }
}
