/*
 * Keeps what copyBoard also keeps of a piece, namely type, side, canCastle and square, in
 * Serializable form and without an image.
 */
package unnamed;

import java.io.Serializable;

/** A piece in a saved game. */
public class SavedPiece implements Serializable {
    public Piece.PieceType type;
    public Piece.Side side;
    public boolean canCastle;
    public int row;
    public int column;

    public SavedPiece(Piece.PieceType type, Piece.Side side, boolean canCastle, int row, int column) {
        this.type = type;
        this.side = side;
        this.canCastle = canCastle;
        this.row = row;
        this.column = column;
    }
}
