/*
 * Holds both pieces and both squares of a played move, as plain public fields with no behaviour.
 */
package unnamed;

/** A played move for undo: the moved piece and the destination's old occupant (or null). */
public class MoveRecord {
    public Piece movedPiece;
    /**
     * Null when the destination square was empty.
     */
    public Piece capturedPiece;
    public int fromRow;
    public int fromColumn;
    public int toRow;
    public int toColumn;

    public MoveRecord(Piece movedPiece, Piece capturedPiece, int fromRow, int fromColumn, int toRow, int toColumn) {
        this.movedPiece = movedPiece;
        this.capturedPiece = capturedPiece;
        this.fromRow = fromRow;
        this.fromColumn = fromColumn;
        this.toRow = toRow;
        this.toColumn = toColumn;
    }
}
