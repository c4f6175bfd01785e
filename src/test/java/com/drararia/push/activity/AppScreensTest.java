package com.drararia.push.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.AppInfoDb;
import com.drararia.analytics.db.ReportDb;
import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.manager.AppInfoManager;
import com.drararia.push.storage.StorageHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import platform.PlatformServer;
import com.drararia.TestSupport;

import static com.drararia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app list and app detail screens against the platform stand-in, as a push opens them. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * The rule supplies the platform server that the screens load from. Tests may stop it or
     * replace it.
     */
    @Rule
    public final TestSupport.Platform platform = new TestSupport.Platform();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listScreenShowsThePushedAppsAndOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("dataa1", new String[]{"2001", "2002"});
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.recyclerview);
        // Rows arrive from the server asynchronously.
        idleUntil("the rows", () -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("记事本", text(row, R.id.tv_name));
        // "1.02 kB" is a decimal-kilobyte size of about 1024 bytes. Setting 512 bytes downloaded
        // below therefore shows as 50%.
        assertEquals("1.02 kB", text(row, R.id.tv_size));
        assertEquals("下载", text(row, R.id.tv_down));

        AppInfo notes = activity.appList.get(1);
        notes.state = AppInfo.STATE_DOWNLOADING;
        notes.downSize = 512;
        // Changing the AppInfo alone does not redraw the row; the listeners must be told.
        AppInfoManager.getInstance(app).notifyListeners(notes);
        idleUntil("the row's progress", () -> "50%".equals(text(list.getChildAt(1), R.id.tv_state)));
        assertEquals("下载中", text(list.getChildAt(1), R.id.tv_down));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("dataa1"));
    }

    @Test
    public void listScreenRetriesAfterAnError() throws Exception {
        // The server is down before the screen opens, so the first load fails into the error page.
        platform.server.stop();
        Intent intent = new Intent().putExtra("dataa1", new String[]{"2001", "2002"});
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        idleUntil("the error page", () -> activity.findViewById(R.id.show_error_text) != null);
        assertEquals("网络不给力，请稍后刷新", text(activity.getWindow().getDecorView(), R.id.show_error_text));

        // A fresh server lets the retry tap reload the rows and hide the error view.
        platform.server = PlatformServer.start();
        activity.findViewById(R.id.retry_layout).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.recyclerview);
        idleUntil("the rows", () -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.baseErrorView).getVisibility());
    }

    @Test
    public void anAnswerWithNoListShowsNoDataAndKeepsTheRecommendations() throws Exception {
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, new Intent()).setup().get();
        // An answer with no list shows the no-data text.
        new AppListCallback(list).onSuccess(200, null);
        assertEquals("没有数据", text(list.getWindow().getDecorView(), R.id.show_error_text));

        Intent intent = new Intent().putExtra("dataa1", "2001").putExtra("data3", 7);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        idleUntil("the recommendations", () -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_recommend)).getChildCount() == 1);
        // An empty recommendation answer keeps the row already shown.
        new RecommendCallback(detail).onSuccess(200, null);
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.ll_recommend)).getChildCount());
    }

    @Test
    public void detailScreenBindsTheAppAndShowsItsScreenshots() throws Exception {
        Intent intent = new Intent().putExtra("dataa1", "2001").putExtra("data3", 7);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil("the recommendations", () -> ((android.view.ViewGroup) activity.findViewById(R.id.ll_recommend)).getChildCount() == 1);
        assertEquals("天气预报", text(root, R.id.tv_title));
        // The size and the download count share one line, separated by " | ".
        assertEquals("2.05 kB | 1万次下载", text(root, R.id.tv_size_down_count));
        assertEquals("记事本", text(activity.findViewById(R.id.ll_recommend), R.id.tv_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drararia_tv_more).getVisibility());

        // Tapping the detail area expands the description to 50 lines.
        activity.findViewById(R.id.ll_detail).performClick();
        assertEquals(50, ((TextView) activity.findViewById(R.id.details)).getMaxLines());

        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup)
                activity.findViewById(R.id.introduction_screen_shot_horizontalScrollView)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        // Tapping the second screenshot opens a popup pager showing all screenshots, positioned on
        // the one tapped.
        strip.getChildAt(1).performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) popup.getContentView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void downloadRunsToTheDownloadedStateAndHandsTheApkToTheInstaller() throws Exception {
        Intent intent = new Intent().putExtra("dataa1", "2001").putExtra("data3", 7);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        idleUntil("the app", () -> "下载".equals(text(activity.getWindow().getDecorView(), R.id.bt_down)));

        // The device's free space, which StatFs reads for the download folder.
        ShadowStatFs.registerStats(StorageHelper.getDownloadDir(app), 1000, 500, 500);
        activity.findViewById(R.id.bt_down).performClick();
        idleUntil("the download", () -> "下载完成".equals(text(activity.getWindow().getDecorView(), R.id.bt_down)));

        List<AppInfo> stored = AppInfoDb.getInstance(app).findAppInfo("appId = ?", new String[]{"2001"}, AppInfo.class);
        assertEquals(AppInfo.STATE_DOWNLOADED, stored.get(0).state);
        assertTrue(new File(stored.get(0).filePath).exists());
        ReportDb db = ReportDb.getInstance(app);
        // The download event is awaited before the installer is checked, so the download's
        // follow-up steps have run.
        idleUntil("the download event", () -> !db.findEventByState(0, ReportEvent.class).isEmpty());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        List<ReportEvent> events = db.findEventByState(0, ReportEvent.class);
        // The newest event is the last in the list.
        ReportEvent last = events.get(events.size() - 1);
        assertEquals("pushDownload", last.eventId);
        assertEquals("com.example.weather", last.eventParams.get("packageName"));
    }
}
