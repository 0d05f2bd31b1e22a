/*
 * Turns custom analytics events, each a name plus a string parameter map, into AnalyticsEvent
 * objects carrying a process-wide sequence number. logEvent caps the parameters, sanitizes the
 * name and submits the event to the shared EventProcessor, then reports it as recorded no matter
 * what the processor does later. createTimedEvent instead returns an event stamped with the
 * elapsed-realtime clock, without submitting it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AnalyticsEvent extends TypedEvent {

    /**
     * Shared by all threads; incrementAndGet makes the first id 1 and keeps ids distinct even when
     * logEvent is called concurrently.
     */
    public static final AtomicInteger eventCounter = new AtomicInteger(0);

    public AnalyticsEvent(EventPayload payload) {
        super(payload);
    }

    @Override
    public final EventType getType() {
        return EventType.ANALYTICS_EVENT;
    }

    public static EventRecordStatus logEvent(String eventName, Map<String, String> params, boolean isSystemEvent, boolean withTimer,
                               long currentEventTime, long eventFirstLaunchTime) {
        HashMap<String,String> paramsExceedingLimit = null;
        int totalNumberOfParams = params.size();
        // Too many parameters: drop them all and record only their count
        if (totalNumberOfParams > 10) {
            paramsExceedingLimit = new HashMap<String,String>();
            paramsExceedingLimit.put("fl.parameter.limit.exceeded", String.valueOf(totalNumberOfParams));
            // The caller's own map is cleared in place, so it must be mutable. Exactly 10
            // parameters are kept; 12 leave params empty and put the single count entry "12" in
            // the extra map.
            params.clear();
        }

        String sanitizedName = StreamUtils.sanitize(eventName);
        int eventId = eventCounter.incrementAndGet();
        AnalyticsEventData eventData = new AnalyticsEventData(sanitizedName, eventId, AnalyticsEventData.Kind.CUSTOM_EVENT, params, paramsExceedingLimit, new ArrayList(), isSystemEvent, withTimer, currentEventTime, eventFirstLaunchTime);
        EventProcessor.getInstance().submit(new AnalyticsEvent(eventData));
        return EventRecordStatus.kFlurryEventRecorded;
    }

    /**
     * Unlike logEvent, this draws no id from eventCounter, because the caller supplies eventId,
     * and the event is returned rather than submitted. elapsedRealtime counts milliseconds since
     * boot, including deep sleep.
     */
    public static AnalyticsEvent createTimedEvent(String str, int eventId, Map<String, String> map, Map<String, String> map2, long currentEventTime, long eventFirstLaunchTime) {
        long uptimeMillis = SystemClock.elapsedRealtime();
        return new AnalyticsEvent(new AnalyticsEventData(str, eventId, map, map2, currentEventTime, uptimeMillis, eventFirstLaunchTime));
    }
}
