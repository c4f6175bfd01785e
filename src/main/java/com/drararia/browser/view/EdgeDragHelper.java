package com.drararia.browser.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Drags a child of a ViewGroup sideways when a touch starts at a tracked edge, then lets it settle.
 * States: 0 idle, 1 dragging, 2 settling.
 */
public class EdgeDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    private static final int EDGE_SIZE_DP = 20;
    private static final int SETTLE_DURATION_MS = 256;

    /** What the owner decides about a drag. */
    public abstract static class DragHelperCallback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        /** Whether a drag may start from the edge now. */
        public boolean canEdgeDrag(int pointerId) {
            return false;
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }
    }

    private final ViewGroup parent;
    private final DragHelperCallback callback;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int edgeSize;
    private VelocityTracker velocityTracker;
    private int trackingEdges;
    private int state = STATE_IDLE;
    private View capturedView;
    private int activePointerId = -1;
    private int edgeTouched;
    private float initialX;
    private float initialY;
    private float lastX;

    private EdgeDragHelper(Context context, ViewGroup parent, float sensitivity, DragHelperCallback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new OverScroller(context);
        // A higher sensitivity lowers the slop: slop 16 at sensitivity 2 gives 8; sensitivity 0
        // gives Integer.MAX_VALUE, and no edge drag ever starts.
        this.touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() / sensitivity);
        // dp to px, rounded: at density 2.75, 20 dp gives 55 px.
        this.edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static EdgeDragHelper create(ViewGroup parent, float sensitivity, DragHelperCallback callback) {
        return new EdgeDragHelper(parent.getContext(), parent, sensitivity, callback);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        handle(ev, false);
        // True only while dragging, so the parent takes over the touch stream once a view is
        // captured.
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        handle(ev, true);
    }

    /**
     * Only processTouchEvent moves the view; interception only tracks the gesture.
     */
    private void handle(MotionEvent ev, boolean dragging) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down starts a new gesture: the old pointer, edge and tracker go before a fresh
            // tracker is obtained below.
            cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is followed; getX and getY read pointer index 0.
                activePointerId = ev.getPointerId(0);
                initialX = lastX = ev.getX();
                initialY = ev.getY();
                edgeTouched = edgeAt(initialX);
                if (edgeTouched != 0) {
                    callback.onEdgeTouched(edgeTouched, activePointerId);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (state == STATE_DRAGGING && dragging) {
                    dragBy((int) (x - lastX));
                } else if (state == STATE_IDLE && edgeTouched != 0) {
                    float dx = x - initialX;
                    float dy = ev.getY() - initialY;
                    // The move must pass the slop away from the edge, rightwards from the left
                    // edge and leftwards from the right, and be more sideways than vertical.
                    boolean outward = edgeTouched == EDGE_LEFT ? dx > touchSlop : dx < -touchSlop;
                    if (outward && Math.abs(dx) > Math.abs(dy) && callback.canEdgeDrag(activePointerId)) {
                        // Dragging begins only when the owner calls captureChildView; clearing
                        // edgeTouched makes this fire once per gesture.
                        callback.onEdgeDragStarted(edgeTouched, activePointerId);
                        edgeTouched = 0;
                    }
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) {
                    // Units of 1000 give pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    release(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                // cancel comes after release, since it recycles the tracker the velocity was read
                // from.
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    // A cancelled gesture releases with zero velocity.
                    release(0, 0);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    private int edgeAt(float x) {
        // With both edges tracked and a narrow parent, the left edge is checked first and wins.
        if ((trackingEdges & EDGE_LEFT) != 0 && x < edgeSize) {
            return EDGE_LEFT;
        }
        if ((trackingEdges & EDGE_RIGHT) != 0 && x > parent.getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    private void dragBy(int dx) {
        int oldLeft = capturedView.getLeft();
        // The default clamp returns 0, which pins the view's left at 0 unless the owner overrides
        // it.
        int newLeft = callback.clampViewPositionHorizontal(capturedView, oldLeft + dx, dx);
        if (newLeft != oldLeft) {
            capturedView.offsetLeftAndRight(newLeft - oldLeft);
            callback.onViewPositionChanged(capturedView, newLeft, capturedView.getTop(), newLeft - oldLeft, 0);
        }
    }

    private void release(float xvel, float yvel) {
        callback.onViewReleased(capturedView, xvel, yvel);
        // If the owner started a settle in onViewReleased, the state is already SETTLING and is
        // kept.
        if (state == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    private void cancel() {
        activePointerId = -1;
        edgeTouched = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // A recycled tracker must not be used again.
            velocityTracker = null;
        }
    }

    public void captureChildView(View childView, int pointerId) {
        capturedView = childView;
        activePointerId = pointerId;
        setDragState(STATE_DRAGGING);
    }

    /** Starts sliding the view to (finalLeft, finalTop); false when it is there already. */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        // Set first, because going idle below clears capturedView.
        capturedView = child;
        int dx = finalLeft - child.getLeft();
        int dy = finalTop - child.getTop();
        // Already at the target: any running settle stops and the state goes idle.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, SETTLE_DURATION_MS);
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Moves a settling view sideways one frame on; true while it is still settling. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (state != STATE_SETTLING) {
            return false;
        }
        boolean more = scroller.computeScrollOffset();
        // Only the horizontal part of the scroll is applied.
        int dx = scroller.getCurrX() - capturedView.getLeft();
        if (dx != 0) {
            capturedView.offsetLeftAndRight(dx);
            callback.onViewPositionChanged(capturedView, scroller.getCurrX(), capturedView.getTop(), dx, 0);
        }
        if (!more) {
            // The owner calls from computeScroll, so the callbacks are deferred past this frame.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    setDragState(STATE_IDLE);
                }
            });
        }
        return more;
    }

    private void setDragState(int newState) {
        // Callbacks fire only on a real change; going idle forgets the captured view.
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            if (newState == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    public int getViewDragState() {
        return state;
    }

    public void abort() {
        // Stops a settle where it is; the view is not moved to the scroller's end.
        scroller.abortAnimation();
        cancel();
        setDragState(STATE_IDLE);
    }
}
