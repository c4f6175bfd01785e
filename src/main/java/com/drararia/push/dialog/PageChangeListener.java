package com.drararia.push.dialog;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the screenshots pager, handed on by its indicator; the dialog keeps no page
 * state of its own.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShotsDialog dialog;

    PageChangeListener(ShotsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Each callback is left empty, because the indicator already moves its own dot before handing
     * the event on.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
