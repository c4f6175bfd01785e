package com.drararia.browser.utils;

import android.graphics.Bitmap;

import com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.XXXBXBXBXBBXBBBXXB_2;
import com.drararia.browser.R;

public class ImageOptionsFactory {

    public static XXXBXBXBXBBXBBBXXB_2 buildImageOptions(final int radius, final int border_width) {
        XXXBXBXBXBBXBBBXXB_2.YYYYYYYYYYYYYYYYYYYYYY_2 builder = new XXXBXBXBXBBXBBBXXB_2.YYYYYYYYYYYYYYYYYYYYYY_2();
        if (radius != 0)
            builder.SBSB(radius);
        if (border_width != 0)
            builder.YYYYYYJJJJJJJJJJJYYYYYYY(border_width);

         builder
                 .YYYYYYJJJJJJJJJJJYYYYYYY(true)
                 .YYYYYYJJJJJJJJJJJYYYYYYY(R.mipmap.welcome_bg)
                 .SBSB(R.mipmap.welcome_bg)
                 .SBSB(true)
                 .SBSB(true)
                 .YYYYYYYYYYYYYYYYYYYYYY(com.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.SBSB.NONE)
                 .YYYYJJJJJJJJJJJ(true)
                 .YYYYYYYYYYYYYYYYYYYYYY(Bitmap.Config.ARGB_8888);
         return builder.SBSB();
    }
}
