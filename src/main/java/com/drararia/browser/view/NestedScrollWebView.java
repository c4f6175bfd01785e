/*
 * A WebView that takes part in nested vertical scrolling. Each finger move is first offered to the
 * nested scrolling parent, then split into what the page can take and a remainder passed back up.
 * Scrolling by the parent moves this view inside the window, so the shift built up since the last
 * down is added to incoming events to keep their coordinates steady. While the parent is taking
 * movement, the WebView's own gesture is cancelled, and it is restarted with a down event once the
 * parent takes nothing. Each NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {


    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private int lastMotionY;
    private NestedScrollingChildHelper scrollHelper;
    /**
     * Reused out-parameters for the dispatch calls; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Window shift of this view since the last down. It is added to each event so that its Y stays
     * in the frame where the gesture began.
     */
    private int nestedOffsetY;
    private MotionEvent downEvent;
    private float lastX;
    private float lastY;
    /**
     * True while the WebView's own gesture is cancelled because the parent is scrolling.
     */
    private boolean isDragging;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        scrollHelper = new NestedScrollingChildHelper(this);
        // Must come after the helper is created, since this override forwards to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;

        MotionEvent vtev = MotionEvent.obtain(event);

        final int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // y is read before the offset is applied, so lastMotionY follows raw event positions.
        final int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastMotionY = y;

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                retValue = super.onTouchEvent(event);

                isDragging = false;
                lastX = event.getX();
                lastY = event.getY();
                downEvent = MotionEvent.obtain(event);

                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: moving from 500 to 470 gives 30.
                int deltaY = lastMotionY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // If the parent takes 20 of 30, the page works with the remaining 10, and the
                    // event copy is shifted by however far the parent moved this view.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                //此时如果一次滑动，超过了WebView可以滑动的距离，则会剩下一部分距离，本身已经无法滑动了。此时，就需要交给上一层的ParentView.
                final int scrolledY = getScrollY();
                lastMotionY = y - scrollOffset[1];

                // Only the top is bounded. At scrollY 5, a delta of -30 gives newScrollY 0,
                // dyConsumed -5 and dyUnconsumed -25, which is offered to the parent.
                int newScrollY = Math.max(0, scrolledY + deltaY);
                int dyConsumed = newScrollY - scrolledY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {

                    // The parent took nothing: give the WebView the event, restarting its gesture if it was cancelled
                    if (isDragging) {
                        isDragging = false;
                        // Replaying the event as a down restarts the WebView's gesture from the
                        // current point; the result of that call is not returned.
                        vtev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);

                    } else
                        retValue = super.onTouchEvent(vtev);
                    vtev.recycle();

                    break;
                }

                // The parent is scrolling: cancel the WebView's own gesture once the finger has moved far enough since down
                if (Math.abs(event.getY() - lastY) >= 10 && !isDragging) {
                    // lastY is set only on down, so this measures total travel: a down at 400 and
                    // a move to 389 crosses the 10-pixel limit.
                    isDragging = true;
                    MotionEvent cancelEv = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    super.onTouchEvent(cancelEv);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                // Up, cancel or a second pointer ends the nested scroll before the WebView
                // receives the event.
                stopNestedScroll();
                retValue = super.onTouchEvent(event);
            default:
                break;
        }

        return retValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
