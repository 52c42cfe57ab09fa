/*
 * A fixed list of monitor event kinds, each carrying an event id and a trigger count. fromCode
 * maps an id back to its kind.
 */
package com.alibaba.mtl.appmonitor.event;

/**
 * The kinds of monitor events, each with the UT event id its records carry and the number of
 * pending events above which they are committed as a batch.
 */
public enum EventType {
    ALARM(65201, 10),
    COUNTER(65202, 10),
    OFFLINE_COUNTER(65203, 10),
    STAT(65204, 10);

    private final int eventId;
    private final int triggerCount;

    private EventType(int eventId, int triggerCount){
        this.eventId = eventId;
        this.triggerCount = triggerCount;
    }

    public int getEventId(){
        return eventId;
    }

    public int getTriggerCount(){
        return triggerCount;
    }

    /**
     * The type with this event id, or null.
     */
    public static EventType fromCode(int eventId){
        // Scans the four values in order; an unknown id returns null, so callers must check the
        // result.
        for(EventType type : values()){
            if(type.eventId == eventId){
                return type;
            }
        }
        return null;
    }
}
