package com.drararia.browser.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dramevel.snslib.share.WeixinScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.drararia.TestSupport.resetAppSingletons;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons are reset so stored preferences from other tests do not carry over.
        resetAppSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void weixinShareOpensTheShareScreenWhichNeedsTheWeixinApp() {
        // An app id is stored before sharing. Robolectric has no Weixin client installed, so the
        // share screen ends in the not-installed toast.
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_WX_APP_ID, "wx0000000000000001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareLauncher.startShare(page, WeixinScene.WEIXIN_FRIENDS, "首页", "", "http://www.site-platform.example/home.html", "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareToTencent.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(ShareToTencent.class, intent).setup();
        // The toast shows only once the main looper has run the screen's posted work.
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }
}
