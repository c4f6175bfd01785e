package com.dramevel.snslib.auth;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.drararia.TestSupport;
import com.dramevel.snslib.share2.PlatformType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import platform.PlatformServer;

import static com.drararia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each platform's login, logout and check-login through PlatformFactory, as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPlatformsTest {
    /**
     * Every platform gets this redirect. The Baidu tests build their redirect URLs from it, so the
     * page's client treats them as the callback.
     */
    private static final String REDIRECT = "http://www.site-platform.example/oauth/callback";
    private Activity activity;
    private PlatformServer server;
    /**
     * Every callback appends a line here, so one string comparison checks both which callbacks ran
     * and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private Map<String, Object> result;

    private final LoginResultListener listener = new LoginResultListener() {
        @Override
        public void onSuccess(Map<String, Object> retMap, PlatformType platformType) {
            result = retMap;
            events.add("success " + platformType);
        }

        @Override
        public void onFailure(String message, PlatformType platformType) {
            events.add("failure " + platformType + ": " + message);
        }

        @Override
        public void onAbort() {
            events.add("abort");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onUserInfo(Map<String, Object> retMap, PlatformType platformType) {
            result = retMap;
            events.add("userInfo " + platformType);
        }
    };

    private final LoginCallback logoutCallback = new LoginCallback() {
        @Override
        public void onSuccess() {
            events.add("logged out");
        }

        @Override
        public void onCancel() {
            events.add("logout cancelled");
        }
    };

    private final LoginResultCallback checkCallback = new LoginResultCallback() {
        @Override
        public void onResult(boolean value) {
            events.add("logged in " + value);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a fresh platform. The Baidu test relies on login state outliving the
     * instance.
     */
    private AbstractLoginPlatform create(PlatformType type) {
        AbstractLoginPlatform platform = PlatformFactory.createPlatform(type);
        platform.setActivity(activity);
        platform.setAppId("1100001");
        platform.setAppKey("appkey001");
        platform.setRedirectUrl(REDIRECT);
        return platform;
    }

    @Test
    public void qqLoginFailsWithoutTheQqApp() {
        AbstractLoginPlatform qq = create(PlatformType.QQ);
        qq.login(listener);
        qq.checkLogin(checkCallback);
        qq.logout(logoutCallback);
        assertEquals("[failure QQ: QQ is not installed, logged in false, logged out]", events.toString());
    }

    @Test
    public void weiboLoginFailsWithoutTheWeiboAppAndLogoutCannotReachWeibo() throws Exception {
        AbstractLoginPlatform weibo = create(PlatformType.SINA_WEIBO);
        weibo.login(listener);
        weibo.checkLogin(checkCallback);
        assertEquals("[failure SINA_WEIBO: Weibo is not installed, logged in false]", events.toString());

        // The revoke request goes over the network and its answer arrives on the main looper, so
        // the wait keeps idling the looper.
        weibo.logout(logoutCallback);
        waitUntil("the revoke answer", () -> {
            ShadowLooper.idleMainLooper();
            return events.contains("logout cancelled");
        });
    }

    @Test
    public void baiduLoginKeepsTheRedirectsToken() throws Exception {
        BaiduLogin baidu = (BaiduLogin) create(PlatformType.BAIDU);
        baidu.login(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = findWebView(dialog);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://openapi.baidu.com/oauth/2.0/authorize?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=appkey001"));

        // The token sits in the URL fragment and is URL-encoded. Returning true means the client
        // took the redirect instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                REDIRECT + "#expires_in=3600&access_token=baidu%20token&session_key=k"));
        // The user-info request cannot reach Baidu here: the login ends in a failure.
        waitUntil("the user info failure", () -> events.size() == 1);
        assertTrue(events.get(0), events.get(0).startsWith("failure BAIDU: "));
        events.clear();
        // New instances still see the token kept from the login above, even though the user info
        // request failed. Logout clears it.
        create(PlatformType.BAIDU).checkLogin(checkCallback);
        create(PlatformType.BAIDU).logout(logoutCallback);
        create(PlatformType.BAIDU).checkLogin(checkCallback);
        assertEquals("[logged in true, logged out, logged in false]", events.toString());
    }

    @Test
    public void baiduErrorRedirectAndCancelAreReported() {
        create(PlatformType.BAIDU).login(listener);
        WebView page = findWebView(ShadowDialog.getLatestDialog());
        // A URL that is not the redirect is left for the web view to load.
        assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://openapi.baidu.com/oauth/2.0/login"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                REDIRECT + "?error=access_denied&error_description=user%20denied");
        // The error redirect is reported through onUserInfo, with its parameters decoded.
        assertEquals("access_denied", result.get("error_code"));
        assertEquals("user denied", result.get("error_message"));

        create(PlatformType.BAIDU).login(listener);
        // Cancelling the dialog reports a logout once the main looper runs.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        create(PlatformType.BAIDU).checkLogin(checkCallback);
        assertEquals("[userInfo BAIDU, logout, logged in false]", events.toString());
    }

    private static WebView findWebView(Dialog dialog) {
        // The web view is the first child of the dialog's content view.
        return (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void weixinLoginAsksForTheWeixinAppAndTakesItsAnswer() throws Exception {
        AbstractLoginPlatform weixin = create(PlatformType.WEIXIN);
        weixin.login(listener);
        // The toast about the missing WeChat app only appears after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信客户端再操作", ShadowToast.getTextOfLatestToast());
        weixin.checkLogin(checkCallback);

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weixin.onNewIntent(TestSupport.weixinAnswer(cancelled));
        weixin.logout(logoutCallback);
        assertEquals("[logged in false, abort, logged out]", events.toString());

        // A granted code whose token request cannot reach WeChat ends the login in a failure.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "code001";
        weixin.onNewIntent(TestSupport.weixinAnswer(granted));
        waitUntil("the token failure", () -> {
            ShadowLooper.idleMainLooper();
            // Four events means the three above plus the token failure.
            return events.size() == 4;
        });
        assertTrue(events.get(3), events.get(3).startsWith("failure WEIXIN: "));
    }
}
