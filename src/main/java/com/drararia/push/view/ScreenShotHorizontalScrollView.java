package com.drararia.push.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Horizontal scroller that decides, early in each touch, which enclosing scrollers may take over
 * the gesture. A down event records its time and y position. Move events within the next 200 ms
 * compare the vertical travel against a threshold. Both parents are set through setScrollViews and
 * may be null.
 */
public class ScreenShotHorizontalScrollView extends HorizontalScrollView {

    private ViewPager viewPager;
    private ScrollView verticalScrollView;
    /**
     * Set on each down event and read only by moves in the same gesture.
     */
    private long touchDownTime=0L;
    private float touchStartY=0f;
    public ScreenShotHorizontalScrollView(Context context) {
        super(context);
    }

    public ScreenShotHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenShotHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves in the first 200 ms change the intercept flags. Later moves keep
                // whatever flags were set last.
                if ((System.currentTimeMillis() - touchDownTime) <=200){
                    float deltaY = ev.getY()-touchStartY;
                    // More than 30 px of vertical travel lets the vertical scroller take the
                    // gesture while the pager stays blocked. Smaller travel blocks both, so this
                    // view keeps scrolling horizontally.
                    if(Math.abs(deltaY)>30){
                        if(viewPager!=null){
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        if(verticalScrollView!=null){
                            verticalScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    }else{
                        if(viewPager!=null){
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        if(verticalScrollView!=null){
                            verticalScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(ev);

    }

    public void setScrollViews(ViewPager vp,ScrollView vertical){
        viewPager = vp;
        verticalScrollView = vertical;
    }
}
