package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/** A game vs the CPU as written to saved/data: tiles, players, captured pieces, flags and clocks. */
public class SavedGame implements Serializable {
    public SerializableHolder[][] tiles;
    public PlayerState topPlayer, bottomPlayer;
    public ArrayList<SavedPiece> captured;
    public boolean topInCheck, bottomInCheck, topCanCastle, bottomCanCastle, topToMove;
    public int undosLeft;
    public float topMinutes, topSeconds, bottomMinutes, bottomSeconds;

    public SavedGame(SerializableHolder[][] tiles, PlayerState topPlayer, PlayerState bottomPlayer, ArrayList<SavedPiece> captured) {
        this.tiles = tiles;
        this.topPlayer = topPlayer;
        this.bottomPlayer = bottomPlayer;
        this.captured = captured;
    }
}
