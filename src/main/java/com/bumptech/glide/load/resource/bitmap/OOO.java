package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;

import java.io.File;
import java.io.InputStream;

public class OOO implements com.bumptech.glide.provider.DataLoadProvider<InputStream, Bitmap> {

    private final BitmapEncoder YYYYYYJJJJJJJJJJJYYYYYYY;
    private final com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap> SBSB;
    private final StreamBitmapDecoder YYYYYYYYYYYYYYYYYYYYYY;
    private final com.bumptech.glide.load.model.StreamEncoder XXXBXBXBXBBXBBBXXB = new com.bumptech.glide.load.model.StreamEncoder();

    public OOO(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.DecodeFormat decodeFormat) {
        this.YYYYYYYYYYYYYYYYYYYYYY = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        this.YYYYYYJJJJJJJJJJJYYYYYYY = new BitmapEncoder();
        this.SBSB = new com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap>(this.YYYYYYYYYYYYYYYYYYYYYY);
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return this.SBSB;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> getSourceDecoder() {
        return this.YYYYYYYYYYYYYYYYYYYYYY;
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return this.XXXBXBXBXBBXBBBXXB;
    }

    @Override
    public com.bumptech.glide.load.ResourceEncoder<Bitmap> getEncoder() {
        return this.YYYYYYJJJJJJJJJJJYYYYYYY;
    }
}
