package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class GlideDrawable extends Drawable implements Animatable {
    
    /**
     * Special values for setLoopCount, both at or below zero, so they can't clash with a positive
     * count.
     */
    public static final int LOOP_FOREVER = -1;
    public static final int LOOP_INTRINSIC = 0;

    public GlideDrawable() {
    }
    
    public abstract void setLoopCount(final int loopCount);
    
    public abstract boolean isAnimated();
}
