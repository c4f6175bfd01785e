/*
 * Passes the end of a touch on a view to its BackView: on each ACTION_UP it calls onBackTouched.
 */
package com.drararia.browser.view;

import android.view.MotionEvent;
import android.view.View;

class BackViewTouchListener implements View.OnTouchListener {

    final BackView backView;

    BackViewTouchListener(BackView backView) {
        this.backView = backView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            backView.onBackTouched();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
