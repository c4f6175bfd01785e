/*
 * Lets the user drag the floating back button over the web view and, on release, snaps it to the
 * right edge between the top and bottom margins, then saves the snapped position. ACTION_DOWN
 * captures the geometry and start point, ACTION_MOVE follows the finger, and ACTION_UP clamps and
 * stores the position. The fields carry state between these events, so a down event must come
 * first. Only a drag past 20 pixels is consumed, which leaves short taps to the button's click
 * handling.
 */
package com.drararia.browser;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener
    {
        final BrowerseActivity activity;
        /**
         * Raw screen coordinates of the first touch and the latest move; the distance between them
         * decides whether the gesture was a drag.
         */
        int downRawX;
        int downRawY;
        int lastRawX;
        int lastRawY;
        /**
         * The button height is also subtracted from the width for the x position, and topMargin
         * doubles as the gap from the right edge.
         */
        private int viewHeight;
        private int viewTop;
        private int viewLeft;
        private int topMargin;
        private int bottomMargin;

        DragTouchListener(BrowerseActivity activity)
        {
            this.activity = activity;
            topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.top_margin);
            bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.back_bottom_margin);
        }

        public boolean onTouch(View view, MotionEvent motionevent)
        {
            switch (motionevent.getAction())
            {
                // ACTION_DOWN records the web view size, the button geometry, and the touch
                // start point.
                case MotionEvent.ACTION_DOWN:
                    activity.webViewWidth = activity.webView.getWidth();
                    activity.webViewHeight = activity.webView.getHeight();
                    viewHeight = activity.backButton.getHeight();
                    viewTop = (int)activity.backButton.getY();
                    viewLeft = (int)activity.backButton.getX();
                    downRawX = (int)motionevent.getRawX();
                    downRawY = (int)motionevent.getRawY();
                    lastRawX = downRawX;
                    lastRawY = downRawY;
                    break;

                case MotionEvent.ACTION_UP:
                    Point point = new Point();
                    int y = (int)activity.backButton.getY();
                    // snap the button to the right edge, clamped between the top and bottom margins
                    if(y<topMargin){
                        // Example: width 1080, button height 150 and topMargin 30 give x = 1080 -
                        // 150 - 30 = 900.
                        point.set(activity.webViewWidth - viewHeight - topMargin, topMargin);
                    } else if(y> (activity.webViewHeight  - viewHeight-bottomMargin)){
                        point.set(activity.webViewWidth - viewHeight - topMargin, activity.webViewHeight  - viewHeight-bottomMargin);
                    } else {
                        point.set(activity.webViewWidth - viewHeight - topMargin, y);
                    }

                    // A snapped y of 0 skips both the move and saving the position.
                    if(point.y != 0){
                        activity.moveBackButton(point);
                        BackButtonPosition.Store.getInstance().save(point);
                    }
                    // a drag beyond 20 px consumes the event instead of counting as a click
                    if (Math.abs(downRawX  - lastRawX) > 20 || Math.abs(downRawY - lastRawY) > 20 )
                        return true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    lastRawX = (int)motionevent.getRawX();
                    lastRawY = (int)motionevent.getRawY();
                    // The button's top-left corner is placed one button height up and to the left
                    // of the finger, not centred on it.
                    activity.moveBackButton(new Point(lastRawX - viewHeight, lastRawY - viewHeight));
                    Log.i("touch",""+lastRawX+"     "+lastRawY);
                    break;
            }
            return false;
        }
}
