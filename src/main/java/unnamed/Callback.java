// Stand-in for the 2D engine's popup callback: run after a popup was shown or hidden.
package unnamed;

public interface Callback {
    void call();
}
