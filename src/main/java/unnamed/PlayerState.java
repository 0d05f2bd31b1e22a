/*
 * Serializable name and colour of a player, stored as topPlayer or bottomPlayer in SavedGame.
 */
package unnamed;

import java.io.Serializable;

/** A player in a saved game. */
public class PlayerState implements Serializable {
    public String name;
    public boolean isWhite;

    public PlayerState(String name, boolean isWhite) {
        this.name = name;
        this.isWhite = isWhite;
    }
}
