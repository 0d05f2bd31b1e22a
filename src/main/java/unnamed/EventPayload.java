package unnamed;

/**
 * The data a TypedEvent carries.
 */
public interface EventPayload {
}
