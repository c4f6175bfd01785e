package com.drararia.browser;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.drararia.browser.utils.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import com.drararia.TestSupport;

import static com.drararia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher as the app starts it: config, start page or ad, then the guide or the browser. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String AD_URL = "http://www.site-platform.example/ad.html";
    @Rule
    public final TestSupport.Platform platform = new TestSupport.Platform();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The splash is started through the launcher intent, which checks that SplashActivity is the
     * launcher entry.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * The ad may be displayed 3 times, and shown is how many times it has been displayed already.
     */
    private void saveAd(boolean enabled, int shown) {
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_AD_ENABLE, enabled);
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_AD_IMAGE_URL, "http://www.site-platform.example/files/splash-ad.png");
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_AD_URL, AD_URL);
        AppPreferences.saveEncryptedInt(app, AppPreferences.KEY_AD_DISPLAY_COUNT, 3);
        AppPreferences.saveEncryptedInt(app, AppPreferences.KEY_DISPLAY_TIMES, shown);
    }

    /**
     * Returns the started component's class name, or its action for an implicit intent, or null
     * when nothing was started.
     */
    private String nextActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** The resource whose image the view shows; 0 for an image that is not the app's own. */
    private static int shownResId(android.widget.ImageView view) {
        android.graphics.drawable.Drawable shown = view.getDrawable();
        return shown instanceof android.graphics.drawable.BitmapDrawable
                ? shadowOf(((android.graphics.drawable.BitmapDrawable) shown).getBitmap()).getCreatedFromResId() : 0;
    }

    @Test
    public void configIsSavedThenTheSplashOpensTheBrowser() throws Exception {
        SplashActivity splash = launch();
        // The config request stores the host URL, the cache flag and a two-second splash time.
        idleUntil("the config", () -> AppPreferences.getEncryptedString(app, AppPreferences.KEY_HOST_URL, "").length() > 0);
        assertEquals("http://www.site-platform.example/home.html", AppPreferences.getEncryptedString(app, "hostUrl", ""));
        assertTrue(AppPreferences.getEncryptedBoolean(app, "cleanCacheEnable ", false));
        assertEquals(2, AppPreferences.getEncryptedInt(app, "splashTime", 0));
        assertEquals(View.VISIBLE, splash.startPageImage.getVisibility());
        // Once the downloaded start page image loads, it replaces the bundled one. Nothing is
        // started before the splash time ends.
        idleUntil("the start page image", () -> AppPreferences.getEncryptedBoolean(app, AppPreferences.KEY_IMAGE_LOAD_SUCCESS, false));
        assertNotEquals(R.mipmap.start_page, shownResId(splash.startPageImage));
        assertNull(nextActivity(splash));

        // Idling 3 seconds passes the 2-second splash time. Then the browser opens and the splash
        // finishes.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(BrowerseActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theConfigsShowOpensTheGuide() throws Exception {
        // Setting "show" in the served config for 10001 sends the splash to the guide instead of
        // the browser.
        platform.server.data().getJSONObject("appConfig").getJSONObject("10001").put("show", true);
        SplashActivity splash = launch();
        idleUntil("the config", () -> AppPreferences.getEncryptedBoolean(app, AppPreferences.KEY_SHOW, false));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void aTapOnTheConfiguredAdOpensTheAdBrowser() throws Exception {
        // With the ad enabled and 0 of 3 shown, the ad takes the start page's place and the
        // display count becomes 1.
        saveAd(true, 0);
        SplashActivity splash = launch();
        assertTrue(splash.adVisible);
        assertEquals(View.GONE, splash.startPageImage.getVisibility());
        idleUntil("the ad image", () -> splash.skipLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, AppPreferences.getEncryptedInt(app, AppPreferences.KEY_DISPLAY_TIMES, 0));
        idleUntil("the network ad", () -> splash.findViewById(R.id.splash_ad).getVisibility() == View.VISIBLE);

        // A tap where the user sees the ad reaches the topmost view there.
        View root = splash.findViewById(android.R.id.content);
        // Down then up at the centre of the content view.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.drararia.browser.AdActivity", ad.getAction());
        assertEquals(AD_URL, ad.getStringExtra("data1"));
    }

    @Test
    public void theAdIsShownOnlyWhenEnabledAndNotShownEnoughYet() {
        // 3 of 3 shown or a disabled ad gives no ad, while 2 of 3 still shows it. Skipping opens
        // the browser at once.
        saveAd(true, 3);
        assertFalse(launch().adVisible);
        saveAd(false, 0);
        assertFalse(launch().adVisible);
        saveAd(true, 2);
        SplashActivity splash = launch();
        assertTrue(splash.adVisible);
        splash.skipLayout.performClick();
        assertEquals(BrowerseActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void aFailedConfigRequestKeepsTheSavedConfigAndGoesOn() throws Exception {
        // Removing the app's entry makes the config request fail. The saved start page image still
        // shows, the host URL stays empty, and the splash goes on to the browser.
        platform.server.data().getJSONObject("appConfig").remove("10001");
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_IMAGE_LOAD_SUCCESS, true);
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_START_PAGE_IMAGE_URL, "http://www.site-platform.example/files/start.png");
        SplashActivity splash = launch();
        idleUntil("the failed request", () -> !AppPreferences.getEncryptedBoolean(app, AppPreferences.KEY_IMAGE_LOAD_SUCCESS, true));
        idleUntil("the saved start page image", () -> shownResId(splash.startPageImage) != R.mipmap.start_page);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(BrowerseActivity.class.getName(), nextActivity(splash));
        assertEquals("", AppPreferences.getEncryptedString(app, AppPreferences.KEY_HOST_URL, ""));
    }

    @Test
    public void theNetworkAdOpensItsPageWhenTappedAndTheBrowserWhenSkipped() throws Exception {
        SplashActivity splash = launch();
        // The network ad is a separate view. A tap on its background opens the ad browser, and its
        // jump button goes to the browser.
        View ad = splash.findViewById(R.id.splash_ad);
        idleUntil("the network ad", () -> ad.getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.fl_ad_splash_bg).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.drararia.browser.AdActivity", opened.getAction());
        assertEquals("http://ads.example:8089/landing.html", opened.getStringExtra("data1"));

        SplashActivity second = launch();
        View secondAd = second.findViewById(R.id.splash_ad);
        idleUntil("the network ad", () -> secondAd.getVisibility() == View.VISIBLE);
        second.findViewById(R.id.bt_ad_jump).performClick();
        assertEquals(BrowerseActivity.class.getName(), nextActivity(second));
    }

    @Test
    public void theGuidesButtonAndItsLastPageOpenTheBrowserWithItsOverlay() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_page);
        // There are six guide pages. The button on the fifth page opens the browser with "data2"
        // set to true.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.btn_main).performClick();
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(BrowerseActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getBooleanExtra("data2", false));

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.guide_page)).setCurrentItem(5);
        assertEquals(BrowerseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // With "data2" true, the browser shows the guide overlay, and a tap makes it INVISIBLE,
        // not GONE.
        BrowerseActivity withGuide = Robolectric.buildActivity(BrowerseActivity.class, browser).setup().get();
        View overlay = withGuide.findViewById(R.id.iv_guide);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
