/*
 * A plain move value with public mutable fields and no bounds check; callers keep the indices
 * within the board array.
 */
package unnamed;

/** A move from one tile of the [row][column] grid to another. */
public class MoveCoords {
    public int fromRow;
    public int fromColumn;
    public int toRow;
    public int toColumn;

    public MoveCoords(int fromRow, int fromColumn, int toRow, int toColumn) {
        this.fromRow = fromRow;
        this.fromColumn = fromColumn;
        this.toRow = toRow;
        this.toColumn = toColumn;
    }
}
