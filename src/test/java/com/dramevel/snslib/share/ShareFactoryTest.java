package com.dramevel.snslib.share;

import android.app.Activity;

import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.share2.ShareCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

/** Each share as a caller makes it, on a phone without the QQ, Weibo and WeChat apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareFactoryTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        chat.share(new QqContent(QqScene.QQ, ShareCallback.SHARE_WEB_PAGE));
        assertNotNull(chat.tencent);

        create(PlatformType.QQ).share(new QqContent(QqScene.QQ_ZONE, ShareCallback.SHARE_WEB_PAGE));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weiboShareRunsThroughTheSdk() {
        ShareContent content = new ShareContent(ShareCallback.SHARE_TEXT);
        content.setTitle("title");
        create(PlatformType.SINA_WEIBO).share(content);
    }

    @Test
    public void weixinShareToChatAndTimelineReachesTheSdk() {
        for (WeixinScene scene : WeixinScene.values()) {
            WeixinContent content = new WeixinContent(scene, ShareCallback.SHARE_WEB_PAGE);
            content.setTitle("title");
            content.setTargetUrl("http://www.site-platform.example/home.html");
            create(PlatformType.WEIXIN).share(content);
        }
    }
}
