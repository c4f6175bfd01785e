package com.dramevel.snslib.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.share2.ShareType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each share as a caller makes it, on a phone without the QQ and Weibo apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareFactoryTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the share's own listener logged under its tag. */
    private static String logged(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Only the latest message counts, and the result is null when nothing was logged under the
        // tag.
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    private ShareBase create(PlatformType type) {
        ShareBase share = ShareFactory.create(type);
        share.setActivity(activity);
        share.setAppId("1100001");
        share.setWeixinAppId("wx0000000000000001");
        return share;
    }

    @Test
    public void qqChatAndQzoneSharesRunOnTheMainThroughTheSdk() {
        QqShare chat = (QqShare) create(PlatformType.QQ);
        chat.share(new QqContent(QqScene.QQ, ShareType.SHARE_WEB_PAGE));
        // The chat share sets up the QQ SDK object right away.
        assertNotNull(chat.tencent);

        create(PlatformType.QQ).share(new QqContent(QqScene.QQ_ZONE, ShareType.SHARE_WEB_PAGE));
        // The Qzone share is posted to the main looper, so nothing is logged until the looper
        // runs.
        assertNull(logged("QzoneShare"));
        ShadowLooper.idleMainLooper();
        assertEquals("error -6: QQ is not installed", logged("QzoneShare"));
    }

    @Test
    public void weiboShareEndsInTheSdksSignInAnswer() {
        ShareContent content = new ShareContent(ShareType.SHARE_TEXT);
        content.setTitle("title");
        create(PlatformType.SINA_WEIBO).share(content);
        // The Weibo share answers at once, without running the looper.
        assertEquals("error: Weibo is not installed", logged("WeiboShare"));
    }

    @Test
    public void weixinShareToChatAndTimelineReachesWeixin() throws Exception {
        // WeChat installed, with the signature that the real SDK checks before it sends.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weixin);

        String page = "http://www.site-platform.example/home.html";
        for (WeixinScene scene : WeixinScene.values()) {
            WeixinContent content = new WeixinContent(scene, ShareType.SHARE_WEB_PAGE);
            content.setTitle("title");
            content.setTargetUrl(page);
            create(PlatformType.WEIXIN).share(content);
            // Each share starts one activity. Taking it here leaves the next iteration only its
            // own.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals(page, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
            // The chat scene is sent as 0 and the timeline as 1.
            assertEquals(scene == WeixinScene.WEIXIN ? 0 : 1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        }
    }
}
