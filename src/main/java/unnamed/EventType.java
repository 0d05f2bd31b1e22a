/*
 * Event kinds; ANALYTICS_EVENT is the single constant defined.
 */
package unnamed;

public enum EventType {
    ANALYTICS_EVENT
}
