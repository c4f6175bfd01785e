package com.drararia.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;

import com.drararia.browser.AdBrowerseActivity;
import com.drararia.push.activity.AppDetailActivity;
import com.drararia.push.activity.AppListActivity;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.AppInfoManager;
import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import com.drararia.TestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages routed to their screens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final TestSupport.Platform platform = new TestSupport.Platform();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent push(String custom) {
        // Pending main-thread work runs before the message is delivered.
        ShadowLooper.idleMainLooper();
        // The custom payload travels as a JSON-quoted string inside body.custom.
        String body = "{\"display_type\":\"custom\",\"body\":{\"custom\":" + org.json.JSONObject.quote(custom) + "}}";
        PushAgent.getInstance(app).deliverMessage(body);
        Intent delivered = shadowOf(app).getNextStartedService();
        // The service is built and started by hand with the delivered intent. The returned
        // activity is null when the message opens nothing.
        Robolectric.buildService(MyPushIntentService.class, delivered).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushBodiesOpenTheListTheDetailOrTheWebPage() {
        // Two app ids open the list, with the ids as a String[] under "dataa1" and the push id as
        // an int under "data3".
        Intent list = push("{\"appId\":[\"2001\",\"2002\"],\"pushId\":7}");
        assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());
        assertArrayEquals(new String[]{"2001", "2002"}, list.getStringArrayExtra("dataa1"));
        assertEquals(7, list.getIntExtra("data3", 0));

        // A single app id opens the detail screen, with "dataa1" as a plain String rather than an
        // array.
        Intent detail = push("{\"appId\":[\"2001\"],\"pushId\":7}");
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("dataa1"));

        // Unresolvable intents now fail, so the web push's action must resolve to
        // AdBrowerseActivity.
        shadowOf(app).checkActivities(true);
        Intent web = push("{\"webUrl\":\"http://www.site-platform.example/news.html\",\"pushId\":8}");
        assertEquals("com.drararia.browser.AdActivity", web.getAction());
        assertEquals(AdBrowerseActivity.class.getName(), app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertEquals("http://www.site-platform.example/news.html", web.getStringExtra("data1"));
        // A web push carries its id under "pushId", not "data3".
        assertEquals(8, web.getIntExtra("pushId", 0));
    }

    @Test
    public void malformedPushesOpenNothing() {
        // A custom body that is not JSON opens nothing.
        assertNull(push("not json"));
        ShadowLooper.idleMainLooper();
        // A message whose display type is not custom opens nothing even after the service runs.
        PushAgent.getInstance(app).deliverMessage("{\"display_type\":\"notification\",\"body\":{}}");
        Robolectric.buildService(MyPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushedAppsTakeTheStateOfDownloadsAndInstalledApps() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.weather";
        installed.versionCode = 10;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Weather is installed at version 10 and pushed at 12, so it needs an update. Notes is
        // installed at 30 and pushed at 30, so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        PackageInfo current = new PackageInfo();
        current.packageName = "com.example.notes";
        current.versionCode = 30;
        current.applicationInfo = new ApplicationInfo();
        current.applicationInfo.packageName = current.packageName;
        shadowOf(app.getPackageManager()).installPackage(current);

        AppInfoManager manager = AppInfoManager.getInstance(app);
        AppInfo downloading = app("3003", "com.example.game", 1);
        downloading.state = AppInfo.STATE_DOWNLOADING;
        downloading.filePath = "/sdcard/game.apk";
        // A pending download for the same app id wins over the installed check, and its state and
        // file path are copied to the pushed entry.
        manager.addPendingApp(downloading);

        List<AppInfo> pushed = Arrays.asList(app("2001", "com.example.weather", 12), app("2002", "com.example.notes", 30),
                app("3003", "com.example.game", 1), app("4004", "com.example.other", 1));
        // Every pushed entry takes push id 9. A package neither installed nor pending is not
        // downloaded.
        manager.updatePushStates(pushed, 9);
        assertEquals(AppInfo.STATE_UPDATE, pushed.get(0).state);
        assertEquals(AppInfo.STATE_INSTALLED, pushed.get(1).state);
        assertEquals(AppInfo.STATE_DOWNLOADING, pushed.get(2).state);
        assertEquals("/sdcard/game.apk", pushed.get(2).filePath);
        assertEquals(AppInfo.STATE_NOT_DOWNLOADED, pushed.get(3).state);
        assertEquals(9, pushed.get(3).pushId);
    }

    private static AppInfo app(String appId, String packageName, int versionCode) {
        AppInfo info = new AppInfo();
        info.appId = appId;
        info.packageName = packageName;
        info.versionCode = versionCode;
        return info;
    }
}
