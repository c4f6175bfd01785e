// Stand-in for ZLoading's loading styles (no registry serves ZLoading): the stand-in dialog draws
// one spinner whatever the style.
package com.zyao89.view.zloading;

/**
 * A subset of ZLoading's styles.
 */
public enum Z_TYPE {
    CIRCLE,
    CIRCLE_CLOCK,
    ROTATE_CIRCLE,
    SINGLE_CIRCLE
}
