package com.drararia.browser;

import android.support.v4.view.ViewPager;

/**
 * Reaching the trailing blank page of the guide opens the browser, as the guide's button does.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageCount - 1 image pages and the button page come before the blank page.
        if (position == activity.pageCount) {
            // Passes a null view, so the guide's onClick must accept null on this path.
            activity.onClick(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
