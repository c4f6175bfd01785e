/*
 * Holds a single shared constant, LIMIT, set to 20.
 */
package com.drararia.analytics;

public class ReportLimits {
    public static final int LIMIT = 20;

    public ReportLimits() {
    }
}
