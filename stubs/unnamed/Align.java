// Stand-in for the engine's alignment bit flags.
package unnamed;

public final class Align {
    public static final int center = 1, top = 2, bottom = 4, left = 8, right = 16;
    public static final int topLeft = top | left, topRight = top | right, bottomLeft = bottom | left, bottomRight = bottom | right;

    private Align() {
    }
}
