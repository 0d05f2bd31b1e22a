/*
 * Pawn movement, with direction from forward(). Attack moves are the two forward diagonals.
 * getMoves keeps a diagonal only when a piece stands there, then adds the single straight step
 * and, from the start row, the double step.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * BOTTOM moves to smaller rows, TOP to larger ones; one step, or two from its start row over
 * empty squares; captures one step diagonally forward. No en passant; promotion is the board's.
 */
public class Pawn extends Piece {
    public Pawn(int row, int column, PieceType type, Side side, Sprite image) {
        super(row, column, type, side, image);
    }

    public final int forward() {
        return side == Side.BOTTOM ? -1 : 1;
    }

    /** The two forward diagonals (empty or enemy). */
    @Override
    public ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        addSteps(b, moves, forward(), 1, false);
        addSteps(b, moves, forward(), -1, false);
        return moves;
    }

    @Override
    public ArrayList<MoveCoords> getMoves(BoardTile[][] b) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        ArrayList<MoveCoords> attacks = getAttackMoves(b, this);
        for (int i = 0; i < attacks.size(); i++) {
            MoveCoords m = attacks.get(i);
            // Occupied diagonals are kept; addSteps yields only empty or enemy squares, so these
            // are captures.
            if (b[m.toRow][m.toColumn].getPiece() != null) {
                moves.add(m);
            }
        }
        int r = row + forward();
        // A pawn on the last row gets no straight step.
        if (r >= 0 && r < b.length && b[r][column].getPiece() == null) {
            moves.add(new MoveCoords(row, column, r, column));
            // Row 6 for BOTTOM and row 1 for TOP, the rows where Board places the pawns.
            int start = side == Side.BOTTOM ? b.length - 2 : 1;
            // Checked only after the single step was free; for example, a BOTTOM pawn at (6, 4)
            // gets (5, 4) and then (4, 4).
            if (row == start && b[r + forward()][column].getPiece() == null) {
                moves.add(new MoveCoords(row, column, r + forward(), column));
            }
        }
        return moves;
    }
}
