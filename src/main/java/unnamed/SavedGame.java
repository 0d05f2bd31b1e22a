/*
 * Holds one game against the CPU in Serializable form: the squares as SerializableHolder, the
 * players as PlayerState, the captured pieces as SavedPiece, plus the side flags and clocks. The
 * constructor fills only the board, players and captured list; the flags, undosLeft and clocks
 * stay false or zero until assigned.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/** A game vs the CPU as written to saved/data: tiles, players, captured pieces, flags and clocks. */
public class SavedGame implements Serializable {
    public SerializableHolder[][] tiles;
    public PlayerState topPlayer;
    public PlayerState bottomPlayer;
    public ArrayList<SavedPiece> captured;
    public boolean topInCheck;
    public boolean bottomInCheck;
    public boolean topCanCastle;
    public boolean bottomCanCastle;
    public boolean topToMove;
    public int undosLeft;
    public float topMinutes;
    public float topSeconds;
    public float bottomMinutes;
    public float bottomSeconds;

    public SavedGame(SerializableHolder[][] tiles, PlayerState topPlayer, PlayerState bottomPlayer, ArrayList<SavedPiece> captured) {
        this.tiles = tiles;
        this.topPlayer = topPlayer;
        this.bottomPlayer = bottomPlayer;
        this.captured = captured;
    }
}
