/*
 * Base class for frame-updated actions, held in plain public flags. Subclasses implement update
 * and may override start, stop and release.
 */
package unnamed;

/**
 * An action run by an ActionManager: started when added (autoStart), updated each frame, and
 * removed and released once finished (autoRemove).
 */
public abstract class ManagedAction<T> {

    /**
     * Both flags default to true, so a new action runs and is cleaned up without further setup.
     */
    public boolean autoStart = true;
    public boolean autoRemove = true;
    public boolean started;
    public boolean finished;

    /** Starting again does nothing. */
    public void start() {
        started = true;
    }

    /** Stops the action where it is; it counts as finished. */
    public void stop() {
        finished = true;
    }

    /**
     * Reports only finished, which stop sets; started is tracked separately.
     */
    public boolean isFinished() {
        return finished;
    }

    /** Nothing is pooled: the action is simply dropped. */
    public void release() {
    }

    public abstract void update(float delta);
}
