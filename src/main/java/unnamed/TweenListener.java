/*
 * Receives tween events; COMPLETE is the only type the shown tweens send.
 */
package unnamed;

/**
 * Called when a tween or timeline completes.
 */
public interface TweenListener {
    int COMPLETE = 8;

    void onEvent(int type, TweenBase<?> source);
}
