package com.drararia.browser.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drararia.browser.R;

public class ImageOptionsFactory {

    public static DisplayImageOptions buildImageOptions(final int radius, final int border_width) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (radius != 0)
            builder.showImageOnFail(radius);
        if (border_width != 0)
            builder.showImageOnLoading(border_width);

         builder
                 .cacheInMemory(true)
                 .showImageOnLoading(R.mipmap.welcome_bg)
                 .showImageOnFail(R.mipmap.welcome_bg)
                 .cacheOnDisk(true)
                 .cacheOnDisk(true)
                 .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                 .considerExifParams(true)
                 .bitmapConfig(Bitmap.Config.ARGB_8888);
         return builder.build();
    }
}
