package com.dramevel.snslib.share;

/**
 * Hears how a share ended.
 */
public interface ShareListener {
}
