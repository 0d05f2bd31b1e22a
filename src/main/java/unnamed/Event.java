package unnamed;

/**
 * An event that EventHub dispatches and an EventHandler receives.
 */
public class Event {
}
