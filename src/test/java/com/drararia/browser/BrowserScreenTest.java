package com.drararia.browser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toolbar;

import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.ReportDb;
import com.drararia.browser.utils.AppPreferences;
import com.drararia.browser.utils.ShareToTencent;
import com.drararia.browser.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.drararia.TestSupport;

import static com.drararia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser screen as the app starts it, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
    private static final String HOME = "http://www.site-platform.example/home.html";
    @Rule
    public final TestSupport.Platform platform = new TestSupport.Platform();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with HOME stored as the host URL, and the browser loads it at start.
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_HOST_URL, HOME);
    }

    /**
     * setup() drives the activity through create, start and resume. Idling the main looper then
     * runs what those steps posted.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The shown custom dialog whose message contains the text. */
    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tip = (TextView) dialog.findViewById(R.id.tipTextView);
            if (dialog.isShowing() && tip != null && tip.getText().toString().contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void opensTheConfiguredHomePageWithItsLoadingDialogAndTitle() {
        // With the progress bar enabled, the loading dialog shows until progress reaches 70, as
        // checked below.
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_SHOW_PROGRESS_BAR, true);
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading.isShowing());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 70);
        assertFalse(loading.isShowing());
        // The title the page reports becomes the toolbar title.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "首页");
        assertEquals("首页", ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle().toString());
    }

    @Test
    public void aSplashAdUrlIsOpenedAndCounted() {
        // An empty host URL makes the browser load the bare site root.
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_HOST_URL, "");
        assertEquals("http://www.site-platform.example", shadowOf(start(BrowerseActivity.class, new Intent()).webView).getLastLoadedUrl());

        // A URL in "data1" takes the place of the host URL and records a splashAdClick event as
        // the newest state-0 event.
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent().putExtra("data1", "http://ads.example:8089/landing.html"));
        assertEquals("http://ads.example:8089/landing.html", shadowOf(activity.webView).getLastLoadedUrl());
        List<ReportEvent> events = ReportDb.getInstance(app).findEventByState(0, ReportEvent.class);
        assertEquals("splashAdClick", events.get(events.size() - 1).eventId);
    }

    @Test
    public void appBarAndMenuFollowTheConfig() {
        // With the navigation bar off the app bar is GONE. With WeChat sharing on, menu_share
        // shows and share is hidden.
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_SHOW_NAVIGATION_BAR, false);
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_WX_SHARED_ENABLE, true);
        AppPreferences.saveEncryptedString(app, AppPreferences.KEY_WX_APP_ID, "wx0000000000000001");
        AppPreferences.saveEncryptedBoolean(app, AppPreferences.KEY_CLEAN_CACHE_ENABLE, true);
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.appbar_layout).getVisibility());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
        assertFalse(menu.findItem(R.id.share).isVisible());
        // Clearing the cache also shows a toast that starts with "已清除缓存 ".
        menu.performIdentifierAction(R.id.clean_webview, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清除缓存 "));
        // The share item starts ShareToTencent with the current page as "webUrl".
        menu.performIdentifierAction(R.id.menu_sharefrinds, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareToTencent.class.getName(), share.getComponent().getClassName());
        assertEquals(HOME, share.getStringExtra("webUrl"));

        menu.performIdentifierAction(R.id.menu_reflash, 0);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        menu.performIdentifierAction(R.id.menu_exit, 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * This sends a single-pointer event whose down time equals its event time, then recycles it
     * after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void backButtonSnapsToTheRightEdgeKeepsItsPlaceAndClearsHistoryOnTap() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        View button = activity.backButton;
        // Robolectric's WebView keeps no frame of its own: give it the size its parent laid out.
        activity.webView.setRight(activity.backView.getWidth());
        activity.webView.setBottom(activity.backView.getHeight());
        int width = activity.webView.getWidth();
        assertTrue(width > 0);
        int size = button.getHeight();
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.top_margin);
        int bottom = activity.getResources().getDimensionPixelOffset(R.dimen.back_bottom_margin);

        // The button is dragged far below the screen. On release it snaps to the right edge, stays
        // above the bottom margin, and its place is stored. For example, width 1080, size 120 and
        // margin 24 give x = 936.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        button.setY(100000);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        android.graphics.Point kept = BackButtonPosition.Store.getInstance().load();
        assertEquals(width - size - margin, kept.x);
        assertEquals(activity.webView.getHeight() - size - bottom, kept.y);

        // A tap on the button clears history. Idling a full second lets delayed work run before
        // the check.
        activity.webView.loadUrl("http://www.site-platform.example/a.html");
        button.performClick();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
    }

    @Test
    public void backKeyGoesBackThenExitsOnASecondPress() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // While the page can go back, back only navigates the WebView.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);

        // With no history left, the first press only shows a toast and the second press finishes.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndInstallsIt() throws Exception {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // The update check runs in the background, so the test polls until its dialog shows with
        // the release notes.
        idleUntil("the update dialog", () -> dialogWith("有新的版本升级") != null);
        Dialog update = dialogWith("有新的版本升级");
        assertTrue(((TextView) update.findViewById(R.id.tipTextView)).getText().toString().contains("修复了一些问题"));
        // OK leads to an ACTION_VIEW intent whose last path segment is the downloaded apk.
        update.findViewById(R.id.bt_ok).performClick();
        idleUntil("the installer", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("browser-2.apk", installer.getData().getLastPathSegment());
    }

    @Test
    public void trialCheckEndsTheApp() throws Exception {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // The trial dialog hides cancel, so its only button ends the app.
        idleUntil("the trial dialog", () -> dialogWith("应用已过试用期") != null);
        Dialog overdue = dialogWith("应用已过试用期");
        assertEquals(View.GONE, overdue.findViewById(R.id.bt_cancel).getVisibility());
        overdue.findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adBrowserOpensByItsActionRunsTheChecksAndGoesBackToTheBrowser() throws Exception {
        // The ad browser is reached by its action string, the same one the splash uses, and it
        // must resolve to AdBrowerseActivity.
        Intent intent = new Intent("com.drararia.browser.AdActivity").putExtra("data1", "http://ads.example:8089/landing.html");
        assertEquals(AdBrowerseActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        AdBrowerseActivity activity = start(AdBrowerseActivity.class, intent);
        assertEquals("http://ads.example:8089/landing.html", shadowOf(activity.webView).getLastLoadedUrl());
        idleUntil("the trial dialog", () -> dialogWith("应用已过试用期") != null);

        // Back from the ad browser opens the main browser and finishes the ad browser.
        activity.onBackPressed();
        assertEquals(BrowerseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageBridgeGivesTheTitleAndLoginResults() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // The page bridge is registered under "jsInterface".
        com.drararia.browser.view.BrowserView.InJavaScriptLocalObj bridge =
                (com.drararia.browser.view.BrowserView.InJavaScriptLocalObj) shadowOf(activity.webView).getJavascriptInterface("jsInterface");
        bridge.showSource("新闻");
        ShadowLooper.idleMainLooper();
        assertEquals("新闻", ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle().toString());
        // From API 19 the title is asked for with evaluateJavascript, whose answer is JSON.
        client(activity.webView).onPageFinished(activity.webView, HOME);
        ShadowLooper.idleMainLooper();
        // The callback value is a JSON string literal. Decoding its escaped quotes gives The
        // "Daily" News.
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"The \\\"Daily\\\" News\"");
        ShadowLooper.idleMainLooper();
        assertEquals("The \"Daily\" News", ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle().toString());

        // The login result goes back as a javascript: URL that calls the named function with the
        // message as a quoted string.
        bridge.login("QQ", "onLogin");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onLogin(\"QQ is not installed\")", shadowOf(activity.webView).getLastLoadedUrl());

        bridge.login("WEIXIN", "onWeixin");
        ShadowLooper.idleMainLooper();
        // A denied WeChat auth comes back through WXEntryActivity, which finishes at once and
        // passes errStr to the page's callback.
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "用户拒绝授权";
        Intent answer = TestSupport.weixinAnswer(denied).setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onWeixin(\"用户拒绝授权\")", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void theShareDialogSharesThePageOnTheChosenPlatform() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // When Weibo is not installed, sharing only logs under the WeiboShare tag.
        activity.showShareDialog("标题", "内容", com.dramevel.snslib.share2.PlatformType.SINA_WEIBO, null);
        List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("WeiboShare");
        assertEquals("error: Weibo is not installed", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void aFullscreenVideoCoversTheScreenAndGivesThePageBack() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        int orientation = activity.getRequestedOrientation();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        View video = new View(activity);
        // The video goes into a cover view added to the decor view. The window goes fullscreen and
        // the WebView is hidden.
        chrome.onShowCustomView(video, () -> { });
        View cover = (View) video.getParent();
        assertSame(activity.getWindow().getDecorView(), cover.getParent());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, activity.webView.getVisibility());
        boolean[] refused = new boolean[1];
        // While a video is already shown, a second one has its callback called at once.
        chrome.onShowCustomView(new View(activity), () -> refused[0] = true);
        assertTrue(refused[0]);

        // Hiding removes the cover, clears fullscreen, shows the WebView again and restores the
        // orientation from before.
        chrome.onHideCustomView();
        assertNull(cover.getParent());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(orientation, activity.getRequestedOrientation());
    }

    @Test
    public void longPressOnAnImageOffersToOpenOrDownloadIt() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        String image = "http://www.site-platform.example/files/start.png";
        // Given null, the long press takes the image from the WebView's hit test result. Without
        // storage permission, the download button only shows a toast.
        shadowOf(activity.webView).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        activity.handleLongPress(null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载或打开这张图片？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("没有存储权限，无法下载", ShadowToast.getTextOfLatestToast());

        // Given the URL directly, the negative button opens the image in the WebView.
        activity.handleLongPress(image);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(image, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheRetryViewAndATapReloads() {
        BrowerseActivity activity = start(BrowerseActivity.class, new Intent());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. It replaces the page with the retry
        // view.
        client(activity.webView).onReceivedError(activity.webView, -2, "host lookup", HOME);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());

        // A tap reloads and hides the retry view at once. The WebView shows again only when the
        // page finishes.
        activity.retryLayout.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertEquals(View.GONE, activity.retryLayout.getVisibility());
        client(activity.webView).onPageStarted(activity.webView, HOME, null);
        client(activity.webView).onPageFinished(activity.webView, HOME);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void fileChooserStateSurvivesTheActivityBeingRecreated() {
        ActivityController<BrowerseActivity> controller = Robolectric.buildActivity(BrowerseActivity.class, new Intent()).setup();
        BrowerseActivity activity = controller.get();
        final Object[] chosen = new Object[1];
        activity.onShowFileChooser(value -> chosen[0] = value);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The pending chooser is saved as "callbackFlag" 3. This lets the recreated activity,
        // given a new callback, deliver the result for request code 1 to it as a Uri array.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(3, saved.getInt("callbackFlag"));
        BrowerseActivity restored = Robolectric.buildActivity(BrowerseActivity.class, new Intent()).setup(saved).get();
        restored.onShowFileChooser(value -> chosen[0] = value);
        restored.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://files/1")));
        assertEquals("content://files/1", ((android.net.Uri[]) chosen[0])[0].toString());
    }
}
