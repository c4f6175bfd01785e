// Stand-in for support-v4's NestedScrollingChildHelper (r7 lacks it): hands a child view's nested
// scroll to the first ancestor that takes it, through the platform ViewParent's nested-scroll
// calls (never back through the child view's own).
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    private final View view;
    private ViewParent nestedParent;
    private boolean enabled;
    private final int[] location = new int[2];

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            stopNestedScroll();
        }
        this.enabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return enabled;
    }

    public boolean hasNestedScrollingParent() {
        return nestedParent != null;
    }

    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (enabled) {
            View child = view;
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                if (parent.onStartNestedScroll(child, view, axes)) {
                    nestedParent = parent;
                    parent.onNestedScrollAccepted(child, view, axes);
                    return true;
                }
                if (!(parent instanceof View)) {
                    break;
                }
                child = (View) parent;
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (nestedParent != null) {
            nestedParent.onStopNestedScroll(view);
            nestedParent = null;
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (!enabled || nestedParent == null) {
            return false;
        }
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        view.getLocationInWindow(location);
        int startX = location[0];
        int startY = location[1];
        nestedParent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (offsetInWindow != null) {
            view.getLocationInWindow(location);
            offsetInWindow[0] = location[0] - startX;
            offsetInWindow[1] = location[1] - startY;
        }
        return true;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!enabled || nestedParent == null) {
            return false;
        }
        if (dx == 0 && dy == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        view.getLocationInWindow(location);
        int startX = location[0];
        int startY = location[1];
        // A null consumed array throws here, unlike the real helper, which substitutes an array of
        // its own.
        consumed[0] = 0;
        consumed[1] = 0;
        nestedParent.onNestedPreScroll(view, dx, dy, consumed);
        if (offsetInWindow != null) {
            view.getLocationInWindow(location);
            offsetInWindow[0] = location[0] - startX;
            offsetInWindow[1] = location[1] - startY;
        }
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return enabled && nestedParent != null && nestedParent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return enabled && nestedParent != null && nestedParent.onNestedPreFling(view, velocityX, velocityY);
    }
}
