/*
 * Forwards each dispatched event to its EventQueue through post.
 */
package unnamed;

public final class EventHub {

    public EventQueue bus = new EventQueue();

    public final void dispatch(Event event) {
        bus.post(event);
    }
}
