package com.drararia.browser.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.drararia.browser.BrowerseActivity;
import com.drararia.browser.R;
import com.drararia.browser.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.drararia.TestSupport.resetAppSingletons;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Swiping from the page's edge, and pulling it down to refresh. */
@RunWith(RobolectricTestRunner.class)
public class BackViewTest {
    private BrowerseActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        resetAppSingletons();
        // The refresh preference is switched on before the activity is built, so pull-to-refresh
        // is active.
        AppPreferences.saveEncryptedBoolean(RuntimeEnvironment.getApplication(), AppPreferences.KEY_REFRESH, true);
        activity = Robolectric.buildActivity(BrowerseActivity.class, new Intent()).setup().get();
        // Posted setup work runs here, so the views have their laid-out sizes before they are read
        // below.
        ShadowLooper.idleMainLooper();
        webView = (WebView) activity.findViewById(R.id.webview);
        // Robolectric's WebView keeps no frame of its own: give it the size its parent laid out.
        View backView = activity.findViewById(R.id.backview);
        webView.setRight(backView.getWidth());
        webView.setBottom(backView.getHeight());
    }

    private static void gesture(View view, float[][] points) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE. A gesture needs at
            // least three points to contain a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 20 ms apart.
            MotionEvent event = MotionEvent.obtain(start, start + i * 20, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void swipeFromLeftEdge() {
        View backView = activity.findViewById(R.id.backview);
        float y = backView.getHeight() / 2f;
        float width = backView.getWidth();
        // The swipe starts 2 px from the left edge and ends at 80% of the width. The last point
        // repeats the one before it, so the UP lands where the final move did.
        gesture(backView, new float[][]{{2, y}, {40, y}, {width * 0.4f, y}, {width * 0.8f, y}, {width * 0.8f, y}});
    }

    @Test
    public void aSwipeFromTheLeftEdgeGoesBackOnlyWhenThereIsHistory() {
        swipeFromLeftEdge();
        // With no history the swipe does not go back, and the page returns to its place.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertEquals(0, webView.getLeft());

        shadowOf(webView).setCanGoBack(true);
        swipeFromLeftEdge();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void pullingThePageDownAtTheTopReloadsIt() {
        View refresh = activity.findViewById(R.id.swipeRefreshLayout);
        float x = refresh.getWidth() / 2f;
        // The finger goes down at y=50 and is pulled 250 px down.
        gesture(refresh, new float[][]{{x, 50}, {x, 80}, {x, 300}, {x, 300}});
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Once the page is scrolled away from the top, the same pull does not reload.
        webView.scrollTo(0, 100);
        gesture(refresh, new float[][]{{x, 50}, {x, 80}, {x, 300}, {x, 300}});
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
