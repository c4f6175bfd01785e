package com.drararia.push.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A row's state and action button follow the app's download state. */
@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void eachStateHasItsLabelAndADownloadedAppIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list stays empty because bindHolder is called directly with one app, never by
        // position.
        AppListAdapter adapter = new AppListAdapter(new ArrayList<AppInfo>(), activity, null);
        AppListAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Each state is checked against the label at the same index, so both arrays must keep the
        // same length and order.
        int[] states = {126, 124, 128, 123, 127, 130, 133};
        String[] labels = {"下载", "更新", "下载", "下载中", "下载完成", "打开", "等待下载"};
        AppInfo app = new AppInfo();
        app.appId = "2001";
        app.size = 2000;
        app.downSize = 500;
        app.versionName = "1.2";
        app.filePath = "/data/2001.apk";
        for (int i = 0; i < states.length; i++) {
            app.state = states[i];
            adapter.bindHolder(app, holder);
            assertEquals(labels[i], ((TextView) holder.itemView.findViewById(R.id.tv_down)).getText().toString());
        }
        // In this state tv_state shows progress: 500 of 2000 bytes gives 25%.
        app.state = 123;
        adapter.bindHolder(app, holder);
        assertEquals("25%", ((TextView) holder.itemView.findViewById(R.id.tv_state)).getText().toString());
        app.state = 128;
        adapter.bindHolder(app, holder);
        assertEquals("下载失败", ((TextView) holder.itemView.findViewById(R.id.tv_state)).getText().toString());

        // Clicking the button in this state starts an activity whose data is filePath as a file
        // URI.
        app.state = 127;
        adapter.bindHolder(app, holder);
        holder.itemView.findViewById(R.id.tv_down).performClick();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///data/2001.apk", installer.getData().toString());
    }
}
