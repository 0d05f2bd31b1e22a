/*
 * Serializable holder of one enabled flag, set by the constructor.
 */
package unnamed;

import java.io.Serializable;

public class SideState implements Serializable {
    public boolean enabled;

    public SideState(Piece.Side side, boolean enabled)
    {
        this.enabled = enabled;
    }
}
