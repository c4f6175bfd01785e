package com.bumptech.glide.load.resource.YYYYYYJJJJJJJJJJJYYYYYYY;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class YYYYYYJJJJJJJJJJJYYYYYYY extends Drawable implements Animatable {
    
    public static final int YYYYYYYYYYYYYYYYYYYYYY = -1;
    public static final int YYYYYYJJJJJJJJJJJYYYYYYY = 0;

    public YYYYYYJJJJJJJJJJJYYYYYYY() {
    }
    
    public abstract void YYYYYYYYYYYYYYYYYYYYYY(final int loopCount);
    
    public abstract boolean YYYYYYYYYYYYYYYYYYYYYY();
}
