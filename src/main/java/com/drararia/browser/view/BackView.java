/*
 * Lays out three children side by side (back image, page content, forward image) and lets an edge
 * swipe drag the content to reveal a picture of the previous or next history page. There are two
 * edge drag helpers, one for each edge, and each has its own SwipeCallback. Every touch goes to
 * both helpers. Releasing past half the width slides the content fully off and calls goBack or
 * goForward. When a drag starts, the rendered page is snapshotted into a cache keyed by URL, and
 * those images are shown as neighbours on later swipes. When a slide settles to idle,
 * requestLayout puts each child back into its slot.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;

import com.drararia.browser.R;

import java.util.HashMap;

public class BackView extends ViewGroup {

    private ImageView forwardImage;
    private WebView webView;
    private View contentView;
    private ImageView backImage;
    /**
     * Set on each layout; both release thresholds are half of it.
     */
    private int width;
    private static final String TAG = "BackView";
    private EdgeDragHelper leftDragHelper;
    private EdgeDragHelper rightDragHelper;

    /**
     * Holds page snapshots keyed by the URL current when each was taken. A later snapshot of the
     * same URL replaces the earlier one, and entries are only ever added here.
     */
    private HashMap<String, Bitmap> bitmapCache;

    public BackView(Context context) {
        super(context);
    }

    public BackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The left edge goes back; the right edge goes forward. Each callback must get the helper
        // built with the same edge as its own.
        SwipeCallback leftSwipe = new SwipeCallback(EdgeDragHelper.EDGE_LEFT);
        SwipeCallback rightSwipe = new SwipeCallback(EdgeDragHelper.EDGE_RIGHT);

        leftDragHelper = EdgeDragHelper.create(this, 1.0f, leftSwipe);
        leftDragHelper.setEdgeTrackingEnabled(EdgeDragHelper.EDGE_LEFT);

        rightDragHelper = EdgeDragHelper.create(this, 1.0f, rightSwipe);
        rightDragHelper.setEdgeTrackingEnabled(EdgeDragHelper.EDGE_RIGHT);
        // Each callback needs its own helper to capture and slide the content view, so both links
        // are set here in the constructor.
        rightSwipe.setDragHelper(rightDragHelper);
        leftSwipe.setDragHelper(leftDragHelper);

        bitmapCache = new HashMap<String, Bitmap>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this view's specs; super then sizes this view from the
        // specs alone.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects this child order: 0 back image, 1 content, 2 forward image. The web view is
        // found by id and may sit inside the content.
        backImage = (ImageView) getChildAt(0);
        webView = (WebView) findViewById(R.id.webview);
        contentView = getChildAt(1);
        forwardImage = (ImageView) getChildAt(2);
        webView.setOnTouchListener(new BackViewTouchListener(this));
    }

    /**
     * A touch on the page ended: unless a swipe is under way, the children go back to their slots.
     */
    public void onBackTouched() {
        if (leftDragHelper.getViewDragState() == EdgeDragHelper.STATE_IDLE
                && rightDragHelper.getViewDragState() == EdgeDragHelper.STATE_IDLE) {
            requestLayout();
        }
    }

    /**
     * Stops any swipe and lays the children back into their slots, before the page changes.
     */
    public void resetState() {
        leftDragHelper.abort();
        rightDragHelper.abort();
        backImage.setImageBitmap(null);
        forwardImage.setImageBitmap(null);
        requestLayout();
    }

    public void captureSnapshot() {
        // RGB_565 keeps no alpha, at two bytes per pixel. The bitmap takes the web view's size,
        // but drawing starts at this view's origin, where the content child sits between swipes.
        Bitmap b = Bitmap.createBitmap(webView.getWidth(),
                webView.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        draw(c);

        destroyDrawingCache();

        // updateNeighborImage later looks the snapshot up by a history entry's URL.
        bitmapCache.put(webView.getUrl(), b);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = r - l;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Slot i starts at (i - 1) * width. With width 1080: the back image covers -1080..0,
            // the content covers 0..1080 and the forward image covers 1080..2160.
            child.layout((i - 1) * width, 0, (i - 1) * width + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The right helper is asked first; once it claims the gesture, the left helper is not
        // asked.
        return rightDragHelper.shouldInterceptTouchEvent(ev) || leftDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both helpers see every event, and returning true keeps this view receiving the rest of
        // the gesture.
        leftDragHelper.processTouchEvent(event);
        rightDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // The left helper is checked first, so the right one only advances when left has nothing
        // to settle. While either has more to do, another frame is posted and this method runs
        // again.
        if (leftDragHelper.continueSettling(true) || rightDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(BackView.this);
        }
    }

    /**
     * Handles one edge: it decides whether a swipe may start, captures the content view, moves the
     * images along with it, and settles or navigates on release.
     */
    class SwipeCallback extends EdgeDragHelper.DragHelperCallback {

        // EDGE_LEFT: drag from the left edge to go back, EDGE_RIGHT: drag from the right edge to go forward
        int mode = 0;
        private EdgeDragHelper dragHelper;

        public SwipeCallback(int mode) {
            this.mode = mode;
        }

        public void setDragHelper(EdgeDragHelper dragHelper) {
            this.dragHelper = dragHelper;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            // The content is captured only through captureChildView in onEdgeDragStarted; direct
            // capture requests are refused.
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // No clamping, so the content follows the finger to any horizontal position.
            return left;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            Log.e(TAG, "onViewDragStateChanged" + state);
            // Idle lays the children back into their fixed slots after a settle. Dragging
            // snapshots the current page before it moves, then shows the neighbour's cached image.
            if (state == EdgeDragHelper.STATE_IDLE) {
                requestLayout();
            } else if (state == EdgeDragHelper.STATE_DRAGGING) {
                captureSnapshot();
                updateNeighborImage();
            }
        }

        private void updateNeighborImage() {
            // The neighbours are the history entries one before (back) and one after (forward) the
            // current index. A URL that was never snapshotted yields null from the cache, which
            // clears that image.
            WebBackForwardList history = webView.copyBackForwardList();
            int currentIndex = history.getCurrentIndex();

            try {
                if (mode == EdgeDragHelper.EDGE_LEFT) {
                    String url = history.getItemAtIndex(currentIndex - 1).getUrl();

                    backImage.setImageBitmap(bitmapCache.get(url));

                } else if (mode == EdgeDragHelper.EDGE_RIGHT) {
                    String url = history.getItemAtIndex(currentIndex + 1).getUrl();

                    forwardImage.setImageBitmap(bitmapCache.get(url));
                }
            } catch (Exception e) {
                // Any exception while reading the neighbour is printed, and the image is left as
                // it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            // Both images shift by the content's dx, which keeps all three children one width
            // apart while dragging.
            ViewCompat.offsetLeftAndRight(backImage, dx);
            ViewCompat.offsetLeftAndRight(forwardImage, dx);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            int left = contentView.getLeft();
            int finalLeft = 0;
            int threshold = 0;

            if (mode == EdgeDragHelper.EDGE_LEFT) {
                // With width 1080 the threshold is 540. A back swipe released at left 600 slides
                // to 1080 and goes back; one released at 500 slides home to 0.
                threshold = width / 2;
                if (threshold <= left) {
                    finalLeft = width;
                }
                if (finalLeft != 0) {
                    // Navigation starts at release, while the content is still sliding out.
                    webView.goBack();
                }
            } else if (mode == EdgeDragHelper.EDGE_RIGHT) {
                threshold = width / 2;
                if (threshold < Math.abs(left)) {
                    finalLeft = -width;
                }
                if (finalLeft != 0) {
                    webView.goForward();
                }
            }

            // When a slide is needed, a frame is posted so computeScroll keeps calling
            // continueSettling until it finishes.
            if (dragHelper.smoothSlideViewTo(contentView, finalLeft, contentView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(BackView.this);
                invalidate();

            }
        }

        @Override
        public boolean canEdgeDrag(int pointerId) {
            if (mode == EdgeDragHelper.EDGE_LEFT) {
                // A swipe may start only when history has an entry in that direction.
                return webView.canGoBack();
            } else if (mode == EdgeDragHelper.EDGE_RIGHT) {
                return webView.canGoForward();
            }
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
            Log.e(TAG, "onEdgeDragStarted");
            // Every edge drag captures the content view, whichever child was touched.
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
            Log.e(TAG, "onEdgeTouched");

        }
    }


}
