package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.YYYYYYJJJJJJJJJJJYYYYYYY_2;

import java.io.File;
import java.io.InputStream;

public class OOO implements com.bumptech.glide.YYYYJJJJJJJJJJJ.YYYYYYJJJJJJJJJJJYYYYYYY<InputStream, Bitmap> {

    private final XXXBXBXBXBBXBBBXXB YYYYYYJJJJJJJJJJJYYYYYYY;
    private final com.bumptech.glide.load.resource.XXXBXBXBXBBXBBBXXB.XXXBXBXBXBBXBBBXXB<Bitmap> SBSB;
    private final SBSBSBSBSBSBBB YYYYYYYYYYYYYYYYYYYYYY;
    private final com.bumptech.glide.load.XXXBXBXBXBBXBBBXXB.JJJJJ XXXBXBXBXBBXBBBXXB = new com.bumptech.glide.load.XXXBXBXBXBBXBBBXXB.JJJJJ();

    public OOO(com.bumptech.glide.load.YYYYYYJJJJJJJJJJJYYYYYYY.YYYYYYYYYYYYYYYYYYYYYY.XXXBXBXBXBBXBBBXXB bitmapPool, com.bumptech.glide.load.YYYYYYYYYYYYYYYYYYYYYY_2 decodeFormat) {
        this.YYYYYYYYYYYYYYYYYYYYYY = new SBSBSBSBSBSBBB(bitmapPool, decodeFormat);
        this.YYYYYYJJJJJJJJJJJYYYYYYY = new XXXBXBXBXBBXBBBXXB();
        this.SBSB = new com.bumptech.glide.load.resource.XXXBXBXBXBBXBBBXXB.XXXBXBXBXBBXBBBXXB<Bitmap>(this.YYYYYYYYYYYYYYYYYYYYYY);
    }

    @Override
    public com.bumptech.glide.load.YYYYJJJJJJJJJJJ<File, Bitmap> YYYYYYYYYYYYYYYYYYYYYY() {
        return this.SBSB;
    }

    @Override
    public com.bumptech.glide.load.YYYYJJJJJJJJJJJ<InputStream, Bitmap> YYYYYYJJJJJJJJJJJYYYYYYY() {
        return this.YYYYYYYYYYYYYYYYYYYYYY;
    }

    @Override
    public YYYYYYJJJJJJJJJJJYYYYYYY_2<InputStream> XXXBXBXBXBBXBBBXXB() {
        return this.XXXBXBXBXBBXBBBXXB;
    }

    @Override
    public com.bumptech.glide.load.JJJJJJJJJJJJJ<Bitmap> SBSB() {
        return this.YYYYYYJJJJJJJJJJJYYYYYYY;
    }
}
