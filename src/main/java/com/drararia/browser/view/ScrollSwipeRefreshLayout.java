/*
 * SwipeRefreshLayout that starts a pull-to-refresh only when a chosen child view is scrolled to
 * its top.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

	private ViewGroup scrollTarget;

	public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollSwipeRefreshLayout(Context context) {
		super(context);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.scrollTarget = viewGroup;
	}




	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With scrollY 0 or 1, or no target set, super decides and may start a refresh. With
		// scrollY 2 or more, it returns false and the child keeps the gesture.
		return scrollTarget != null && scrollTarget.getScrollY() > 1 ? false : super.onInterceptTouchEvent(event);
	}
}
