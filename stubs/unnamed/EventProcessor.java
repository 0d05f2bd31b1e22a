// Stand-in for the analytics service that receives the events: nothing is sent anywhere.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives analytics events; each event is kept in events.
 */
public final class EventProcessor {

    public static final EventProcessor instance = new EventProcessor();

    public final List<TypedEvent> events = new ArrayList<TypedEvent>();

    public static EventProcessor getInstance() {
        return instance;
    }

    public synchronized void submit(TypedEvent event) {
        events.add(event);
    }
}
