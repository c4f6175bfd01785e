package com.bumptech.glide.load.resource.bytes;

import com.bumptech.glide.load.engine.Resource;

public class BytesResource implements Resource<byte[]> {

    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("Bytes must not be null");
        this.bytes = bytes;
    }

    /**
     * Nothing to release; the array is simply left to the garbage collector.
     */
    @Override
    public void recycle() {
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }
}
