/*
 * Base for events queued by EventProcessor: a fixed payload plus the subclass's EventType.
 */
package unnamed;

/**
 * An event handed to the EventProcessor, carrying its payload.
 */
public abstract class TypedEvent {

    public final EventPayload payload;

    public TypedEvent(EventPayload payload) {
        this.payload = payload;
    }

    public abstract EventType getType();
}
