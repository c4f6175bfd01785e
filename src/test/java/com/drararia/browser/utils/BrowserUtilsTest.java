package com.drararia.browser.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dramevel.snslib.share.WeixinScene;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.drararia.TestSupport.resetAppSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetAppSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsAreKeptUnderEncryptedKeys() {
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_HOST_URL, "http://www.site-platform.example/home.html");
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_SHOW_NAVIGATION_BAR, true);
        AppPreferences.saveEncryptedInt(app, AppPreferences.KEY_SPLASH_TIME, 3);

        assertEquals("http://www.site-platform.example/home.html", AppPreferences.getEncryptedString(app, "hostUrl", ""));
        assertTrue(AppPreferences.getEncryptedBoolean(app, "showNavicationBar", false));
        assertEquals(3, AppPreferences.getEncryptedInt(app, "splashTime", 0));
        assertEquals("", AppPreferences.getEncryptedString(app, "AdURL", ""));

        java.util.Map<String, ?> stored = app.getSharedPreferences("config", Context.MODE_PRIVATE).getAll();
        assertFalse(stored.containsKey("hostUrl"));
        assertTrue(stored.containsKey(TripleDesCipher.encrypt("hostUrl")));
    }

    @Test
    public void weixinShareOpensTheShareScreenWhichNeedsTheWeixinApp() {
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_WX_APP_ID, "wx0000000000000001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareLauncher.startShare(page, WeixinScene.WEIXIN_FRIENDS, "首页", "", "http://www.site-platform.example/home.html", "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareToTencent.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(ShareToTencent.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheScanCountsTheFolder() throws Exception {
        File dir = folder.newFolder("cache");
        Files.write(new File(dir, "a").toPath(), new byte[100]);
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b").toPath(), new byte[50]);

        CacheManager.Scanner scanner = new CacheManager.Scanner(dir);
        scanner.scan();
        assertEquals(150, scanner.totalSize.get());
        assertEquals(2, scanner.fileCount.get());
        assertTrue(scanner.lastModifiedMap.containsKey(sub));

        new CacheManager.Scanner(new File(dir, "missing")).scan();
    }
}
