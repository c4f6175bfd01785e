package com.bumptech.glide.load.resource.YYYYYYJJJJJJJJJJJYYYYYYY;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.YYYYYYJJJJJJJJJJJYYYYYYY.JJYYYYJYJYY;

public abstract class YYYYYYYYYYYYYYYYYYYYYY_2<T extends Drawable> implements JJYYYYJYJYY {
    protected final T YYYYYYYYYYYYYYYYYYYYYY;

    @Override
    public Object YYYYYYJJJJJJJJJJJYYYYYYY() {
        return YYYYYYYYYYYYYYYYYYYYYY();
    }

    public YYYYYYYYYYYYYYYYYYYYYY_2(T drawable) {
        if (drawable == null)
            throw new NullPointerException("Drawable must not be null!");
        this.YYYYYYYYYYYYYYYYYYYYYY = drawable;
    }

    // Returns a new instance built from the held drawable's constant state.
    public final T YYYYYYYYYYYYYYYYYYYYYY() {
        T drawable = (T) this.YYYYYYYYYYYYYYYYYYYYYY.getConstantState().newDrawable();
        return drawable;
    }
}
