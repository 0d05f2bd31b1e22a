/*
 * Synchronous dispatcher: post calls every subscribed handler in turn, on the caller's thread. A
 * handler subscribed twice receives each event twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each posted event to its handlers, in the order they subscribed.
 */
public class EventQueue {

    public final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public void subscribe(EventHandler handler) {
        handlers.add(handler);
    }

    public void post(Event event) {
        // The size is read on every pass, so a handler subscribed during post also gets the
        // current event.
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).handle(event);
        }
    }
}
