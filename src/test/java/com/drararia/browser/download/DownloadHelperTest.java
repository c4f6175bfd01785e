package com.drararia.browser.download;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;

import com.drararia.browser.DownloadConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.drararia.TestSupport;

import static com.drararia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page downloads and the update download, from DownloadHelper as the browser calls it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final TestSupport.Platform platform = new TestSupport.Platform();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage is marked mounted for every test, because a missing card stops a download before
        // anything is enqueued (see noStorageAndBadUrlsStopWithAMessage).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void knownTypeIsEnqueuedIntoTheDownloadsFolderWithThePagesCookie() throws Exception {
        String url = "http://www.site-platform.example/files/report.pdf";
        CookieManager.getInstance().setCookie(url, "session=abc");
        DownloadHelper.startDownload(activity, url, "UA", null, "application/pdf");
        // The request is awaited rather than checked straight after the call, since startDownload
        // can return before the enqueue happens.
        idleUntil("the enqueue", () -> downloads().getRequestCount() == 1);

        DownloadManager.Request request = downloads().getRequest(0);
        // The expected folder comes from normalizeDirPath. It is joined to the file name with no
        // separator, so the normalized path ends in one.
        String folder = DownloadHelper.normalizeDirPath(DownloadHelper.DOWNLOAD_DIR);
        assertEquals(Uri.parse("file://" + folder + "report.pdf"), shadowOf(request).getDestination());
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        // The request's description is the URL's host.
        assertEquals("www.site-platform.example", shadowOf(request).getDescription());
        // The cookie set for the page's URL is sent as a header on the download request.
        assertTrue(String.valueOf(shadowOf(request).getRequestHeaders()).contains("Cookie session=abc"));
        // The folder a download used is stored back as the custom download path.
        assertEquals(folder, DownloadConfig.DownloadPathStore.getInstance().getCustomDownloadPath());
        assertEquals("开始下载 report.pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomFolderIsUsedAndUrlCharactersAreEscaped() throws Exception {
        String custom = folder.newFolder("mine").getAbsolutePath();
        DownloadConfig.DownloadPathStore.getInstance().setCustomDownloadPath(custom);
        DownloadHelper.startDownload(activity, "http://www.site-platform.example:8080/files/a[1]|b.pdf", "UA", null, "application/pdf");
        idleUntil("the enqueue", () -> downloads().getRequestCount() == 1);
        DownloadManager.Request request = downloads().getRequest(0);
        // Brackets and the pipe are percent-escaped in lower-case hex ("[" becomes %5b, "]"
        // becomes %5d, "|" becomes %7c). The port is kept.
        assertEquals("http://www.site-platform.example:8080/files/a%5b1%5d%7cb.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().startsWith(custom + "/"));
    }

    @Test
    public void anotherAppOpensTheFileWhenOneCan() {
        String url = "http://www.site-platform.example/files/report.pdf";
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf");
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "com.example.reader";
        reader.activityInfo.name = "com.example.reader.ViewActivity";
        // A registered viewer for this URL and type makes startDownload hand the link to that app
        // instead of enqueueing it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, reader);

        DownloadHelper.startDownload(activity, url, "UA", null, "application/pdf");
        // The viewer is started before startDownload returns, so no waiting is needed here.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void unknownTypeAsksTheServerForTheHeadersFirst() throws Exception {
        // With no MIME type, the type comes from the server's answer. The file then goes to the
        // public Downloads folder.
        DownloadHelper.startDownload(activity, "http://www.site-platform.example/files/report.pdf", "UA", "attachment", null);
        idleUntil("the enqueue", () -> downloads().getRequestCount() == 1);
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/report.pdf"));
    }

    @Test
    public void noStorageAndBadUrlsStopWithAMessage() throws Exception {
        // A URL with no host ends in a toast, and it comes after the call returns.
        DownloadHelper.startDownload(activity, "http:///nohost", "UA", "attachment", "application/pdf");
        idleUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法下载：网址有误", ShadowToast.getTextOfLatestToast());

        // With storage removed, a dialog is shown at once and nothing is enqueued.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DownloadHelper.startDownload(activity, "http://www.site-platform.example/files/report.pdf", "UA", "attachment", "application/pdf");
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("需要存储卡才能下载 report.pdf。", shadowOf(dialog).getMessage().toString());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void updateApkIsDownloadedThroughXUtilsAndHandedToTheInstaller() throws Exception {
        File save = new File(folder.getRoot(), "browser-2.apk");
        DownloadHelper.downloadUpdate("http://www.site-platform.example/files/browser-2.apk", save.getAbsolutePath(), app);
        // The installer is started from the application context, so it is looked for there rather
        // than on an activity.
        idleUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(save.getAbsolutePath(), installer.getData().getPath());
        assertEquals("placeholder apk: browser 2", new String(Files.readAllBytes(save.toPath()), "UTF-8"));
    }
}
