package com.dramevel.snslib.share;

import com.dramevel.snslib.share2.PlatformType;

/**
 * Hears how a share ended.
 */
public interface ShareListener {
    void onShareResult(PlatformType platform, boolean success, String message);
}
