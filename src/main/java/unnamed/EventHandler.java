/*
 * Callback contract: handle receives each Event passed to it.
 */
package unnamed;

public interface EventHandler {
    void handle(Event event);
}
