/*
 * A value object for one analytics event that can be carried as an EventPayload. The full
 * constructor sets every field except elapsedRealtimeStart, which stays 0. The timed constructor
 * fills that field and fixes the rest: kind CUSTOM_EVENT, no extras, not a system event, and
 * withTimer true.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One analytics event: its name, id, kind, parameters and times.
 */
public class AnalyticsEventData implements EventPayload {

    public enum Kind {
        CUSTOM_EVENT
    }

    public String name;
    public int id;
    public Kind kind;
    public Map<String, String> params;
    /** The count of dropped parameters when there were too many, else null. */
    public Map<String, String> overLimit;
    /**
     * Raw list, passed through unchecked; the timed constructor leaves it null.
     */
    public List extras;
    public boolean isSystemEvent;
    /**
     * True only when the timed constructor is used or true is passed in; the timed constructor is
     * the one that also sets elapsedRealtimeStart.
     */
    public boolean withTimer;
    public long currentEventTime;
    /** elapsedRealtime when a timed event was created, else 0. */
    public long elapsedRealtimeStart;
    public long eventFirstLaunchTime;

    public AnalyticsEventData(String name, int id, Kind kind, Map<String, String> params, Map<String, String> overLimit,
                              List extras, boolean isSystemEvent, boolean withTimer, long currentEventTime,
                              long eventFirstLaunchTime) {
        this.name = name;
        this.id = id;
        this.kind = kind;
        this.params = params;
        this.overLimit = overLimit;
        this.extras = extras;
        this.isSystemEvent = isSystemEvent;
        this.withTimer = withTimer;
        this.currentEventTime = currentEventTime;
        this.eventFirstLaunchTime = eventFirstLaunchTime;
    }

    /**
     * A timed custom event.
     */
    public AnalyticsEventData(String name, int id, Map<String, String> params, Map<String, String> overLimit,
                              long currentEventTime, long elapsedRealtimeStart, long eventFirstLaunchTime) {
        // elapsedRealtimeStart has no parameter in the full constructor, so it has to be set after
        // this(...) returns.
        this(name, id, Kind.CUSTOM_EVENT, params, overLimit, null, false, true, currentEventTime, eventFirstLaunchTime);
        this.elapsedRealtimeStart = elapsedRealtimeStart;
    }
}
