/*
 * Parameterless hook; GameOverDialog passes one to hide so that a new game starts afterwards.
 */
package unnamed;

/** Run after a popup was shown or hidden. */
public interface Callback {
    void call();
}
