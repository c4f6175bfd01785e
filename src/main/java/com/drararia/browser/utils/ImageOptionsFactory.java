/*
 * Builds Universal Image Loader display options with memory and disk caching, no scaling, EXIF
 * orientation handling and full 32-bit bitmaps.
 */
package com.drararia.browser.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drararia.browser.R;

public class ImageOptionsFactory {

    public static DisplayImageOptions buildImageOptions(final int failImageRes, final int loadingImageRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A resource id of zero means no image, so a placeholder is set only for nonzero ids.
        if (failImageRes != 0)
            builder.showImageOnFail(failImageRes);
        if (loadingImageRes != 0)
            builder.showImageOnLoading(loadingImageRes);

         builder
                 .cacheInMemory(true)
                 .showImageOnLoading(R.mipmap.welcome_bg)
                 .showImageOnFail(R.mipmap.welcome_bg)
                 .cacheOnDisk(true)
                 .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                 .considerExifParams(true)
                 .bitmapConfig(Bitmap.Config.ARGB_8888);
         return builder.build();
    }
}
