package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives analytics events. Nothing is sent anywhere: each event is kept in events.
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
