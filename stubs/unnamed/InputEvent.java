// Stand-in for the 2D engine's input event: a touch given to an actor's listeners, bubbling to its parents.
package unnamed;

public class InputEvent {
    Stage stage;
    Actor target, listenerActor;
    private boolean stopped, cancelled;

    /** Ends the bubbling to the parents. */
    public void stop() {
        stopped = true;
    }

    /** Ends the bubbling and marks the touch as taken. */
    public void cancel() {
        cancelled = true;
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The actor that was touched. */
    public Actor getTarget() {
        return target;
    }

    /** The actor whose listener is called. */
    public Actor getListenerActor() {
        return listenerActor;
    }

    public Stage getStage() {
        return stage;
    }
}
