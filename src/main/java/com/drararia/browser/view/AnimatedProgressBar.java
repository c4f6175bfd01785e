package com.drararia.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin page-load bar: it eases towards the set progress and fades out once the page is loaded.
 */
public class AnimatedProgressBar extends View {
    private static final int ANIMATION_MS = 300;

    private final Paint paint = new Paint();
    int progress;
    int displayProgress;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00DDFF);
    }

    public void setProgress(int newProgress) {
        // Kept within 0..100: 120 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, newProgress));
        // A lower value, as when a new page starts, jumps back at once instead of easing back.
        if (progress < displayProgress) {
            displayProgress = progress;
        }
        // An earlier fade-out may have left the bar transparent.
        setAlpha(1f);
        ProgressAnimation animation = new ProgressAnimation(this, displayProgress, progress - displayProgress, progress);
        animation.setDuration(ANIMATION_MS);
        animation.setInterpolator(new EaseOutQuintInterpolator());
        startAnimation(animation);
    }

    /** The bar reached 100: it fades out, then starts again from 0. */
    void onComplete() {
        animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(new DeferredCallRunnable(this)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filled width is a share of the view: 1080 px wide at 50 gives 540 px.
        canvas.drawRect(0, 0, getWidth() * displayProgress / 100f, getHeight(), paint);
    }
}
