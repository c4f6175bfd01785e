package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;

import java.io.File;
import java.io.InputStream;

/**
 * Source streams and cached files both decode through one StreamBitmapDecoder; decoded bitmaps are
 * written with BitmapEncoder and source streams with StreamEncoder.
 */
public class StreamBitmapDataLoadProvider implements com.bumptech.glide.provider.DataLoadProvider<InputStream, Bitmap> {

    private final BitmapEncoder encoder;
    private final com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap> cacheDecoder;
    private final StreamBitmapDecoder decoder;
    private final com.bumptech.glide.load.model.StreamEncoder sourceEncoder = new com.bumptech.glide.load.model.StreamEncoder();

    public StreamBitmapDataLoadProvider(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.DecodeFormat decodeFormat) {
        this.decoder = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        this.encoder = new BitmapEncoder();
        // Wraps the same decoder, so a cached file decodes exactly as the source stream does.
        this.cacheDecoder = new com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap>(this.decoder);
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return this.cacheDecoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> getSourceDecoder() {
        return this.decoder;
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceEncoder<Bitmap> getEncoder() {
        return this.encoder;
    }
}
