package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T> {
    protected final T drawable;

    public DrawableResource(T drawable) {
        if (drawable == null)
            throw new NullPointerException("Drawable must not be null!");
        this.drawable = drawable;
    }

    // Returns a new instance built from the held drawable's constant state.
    @Override
    public final T get() {
        // A drawable whose getConstantState() returns null makes this throw NullPointerException.
        return (T) this.drawable.getConstantState().newDrawable();
    }
}
