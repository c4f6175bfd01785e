// Stand-in for support-v4's ViewCompat: r7's class lacks members the project calls, so this one
// replaces it, keeping the members r7's own ViewPager calls (canScrollHorizontally,
// getOverScrollMode). All are the platform View's.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static final int SCROLL_AXIS_VERTICAL = View.SCROLL_AXIS_VERTICAL;

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void offsetLeftAndRight(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
