package com.drararia.analytics.bean;

/**
 * A stored error message; state 0 is pending.
 */
public class ErrorReport {
    /**
     * Set to the new row id by ReportDb.insertReport.
     */
    public long id;
    public String errorMsg;
    public long time;
    public int errorCount;
    public int state;
}
