/*
 * Destinations QqShare chooses between; any value other than QQ posts to Qzone.
 */
package com.dramevel.snslib.share;

public enum QqScene {
    QQ,
    QQ_ZONE
}
