/*
 * Parameterless listener; onComplete is the only signal that the awaited work has ended, and it
 * carries no result.
 */
package unnamed;

/**
 * Called once when a delayed or asynchronous step has finished.
 */
public interface CompletionListener {
    void onComplete();
}
