package com.drararia.push.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that stops its pager from intercepting touches that begin on the image.
 */
public class ScreenShotsImageView extends ImageView {

    private ViewPager viewPager=null;
    public ScreenShotsImageView(Context context) {
        super(context);
    }

    public ScreenShotsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenShotsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every touch event, not just down, and only if setViewPager was given a non-null
        // pager.
        if(viewPager!=null){
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    public void setViewPager(ViewPager vp){
        viewPager = vp;
    }
}
