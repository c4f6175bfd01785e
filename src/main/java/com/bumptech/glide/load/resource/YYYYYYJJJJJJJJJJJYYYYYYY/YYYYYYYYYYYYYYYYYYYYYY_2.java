package com.bumptech.glide.load.resource.YYYYYYJJJJJJJJJJJYYYYYYY;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class YYYYYYYYYYYYYYYYYYYYYY_2<T extends Drawable> implements Resource<T> {
    protected final T YYYYYYYYYYYYYYYYYYYYYY;

    public YYYYYYYYYYYYYYYYYYYYYY_2(T drawable) {
        if (drawable == null)
            throw new NullPointerException("Drawable must not be null!");
        this.YYYYYYYYYYYYYYYYYYYYYY = drawable;
    }

    // Returns a new instance built from the held drawable's constant state.
    @Override
    public final T get() {
        T drawable = (T) this.YYYYYYYYYYYYYYYYYYYYYY.getConstantState().newDrawable();
        return drawable;
    }
}
