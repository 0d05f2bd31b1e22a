// Stand-in for the engine's math helpers.
package unnamed;

import java.util.Random;

public class MathUtils {
    public static final Random rand = new Random();

    /** A random number from start to end, both included. */
    public static int random(int start, int end) {
        return start + rand.nextInt(end - start + 1);
    }
}
