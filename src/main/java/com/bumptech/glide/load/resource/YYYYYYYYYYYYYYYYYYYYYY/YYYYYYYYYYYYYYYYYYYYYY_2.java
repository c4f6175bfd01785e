package com.bumptech.glide.load.resource.YYYYYYYYYYYYYYYYYYYYYY;

import com.bumptech.glide.load.engine.Resource;

public class YYYYYYYYYYYYYYYYYYYYYY_2 implements Resource<byte[]> {

    private final byte[] YYYYYYYYYYYYYYYYYYYYYY;

    public YYYYYYYYYYYYYYYYYYYYYY_2(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("Bytes must not be null");
        this.YYYYYYYYYYYYYYYYYYYYYY = bytes;
    }

    @Override
    public void recycle() {
    }

    @Override
    public byte[] get() {
        return this.YYYYYYYYYYYYYYYYYYYYYY;
    }

    @Override
    public int getSize() {
        return this.YYYYYYYYYYYYYYYYYYYYYY.length;
    }
}
