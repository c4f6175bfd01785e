package com.bumptech.glide.load.resource.YYYYYYYYYYYYYYYYYYYYYY;

import com.bumptech.glide.load.YYYYYYJJJJJJJJJJJYYYYYYY.JJYYYYJYJYY;

public class YYYYYYYYYYYYYYYYYYYYYY_2 implements JJYYYYJYJYY<byte[]> {

    private final byte[] YYYYYYYYYYYYYYYYYYYYYY;

    public YYYYYYYYYYYYYYYYYYYYYY_2(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("Bytes must not be null");
        this.YYYYYYYYYYYYYYYYYYYYYY = bytes;
    }

    @Override
    public void SBSB() {
    }

    public byte[] YYYYYYYYYYYYYYYYYYYYYY() {
        return this.YYYYYYYYYYYYYYYYYYYYYY;
    }

    @Override
    public int XXXBXBXBXBBXBBBXXB() {
        return this.YYYYYYYYYYYYYYYYYYYYYY.length;
    }

    @Override
    public Object YYYYYYJJJJJJJJJJJYYYYYYY() {
        return this.YYYYYYYYYYYYYYYYYYYYYY;
    }
}
