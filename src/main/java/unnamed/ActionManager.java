/*
 * Keeps a list of managed actions, starts an action when it is added if it is flagged to
 * auto-start, and moves them on through advance. Each advance first drops finished actions that
 * have autoRemove set, then updates the rest unless paused.
 */
package unnamed;

import java.util.ArrayList;

public class ActionManager {

    public final ArrayList<ManagedAction<?>> items = new ArrayList<>(20);

    public boolean paused = false;

    /**
     * An action already in the list is not added twice, but an autoStart action is started again
     * on every call. Returns this so calls can chain.
     */
    public ActionManager addAction(ManagedAction<?> action) {
        if (!items.contains(action)) {
            items.add(action);
        }
        if (action.autoStart) {
            action.start();
        }
        return this;
    }

    /**
     * Stops each action but leaves it in the list; advance later drops it only if it reports
     * finished and has autoRemove set.
     */
    public void stopAll() {
        int length = items.size();
        for (int i = 0; i < length; i++) {
            items.get(i).stop();
        }
    }

    public void advance(float delta) {
        // Drop finished actions that are flagged for automatic removal
        for (int i = items.size() - 1; i >= 0; i--) {
            ManagedAction<?> action = items.get(i);
            if (action.isFinished() && action.autoRemove) {
                // The loop walks backward so removing index i does not shift the entries still to
                // be checked. The action is released only after it has left the list.
                items.remove(i);
                action.release();
            }
        }
        // Pausing skips only the updates; finished auto-remove actions are still pruned while
        // paused.
        if (!paused) {
            // A zero or positive delta updates actions in list order, and a negative delta updates
            // them in reverse order.
            if (delta >= 0.0f) {
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    items.get(i).update(delta);
                }
            } else {
                for (int i = items.size() - 1; i >= 0; i--) {
                    items.get(i).update(delta);
                }
            }
        }
    }
}
