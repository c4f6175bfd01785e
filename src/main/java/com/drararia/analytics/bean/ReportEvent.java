package com.drararia.analytics.bean;

import java.util.Map;

/**
 * A stored event. type: 0 open, 1 activity, 2 page, 3 custom; state 0 is pending.
 */
public class ReportEvent {
    public long id;
    public int type;
    public String activityName;
    public long duration;
    public long time;
    public String eventId;
    /**
     * Stored as one JSON object's text; null is stored and read back as null.
     */
    public Map<String, Object> eventParams;
    public int eventDuration;
    public int errorCount;
    public int state;
}
