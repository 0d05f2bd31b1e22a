/*
 * Gives the knight's eight L-shaped offsets, each tried once through addSteps with sliding off.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/** Jumps two squares one way and one the other. */
public class Knight extends Piece {
    public Knight(int row, int column, PieceType type, Side side, Sprite image) {
        super(row, column, type, side, image);
    }

    @Override
    public ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        // (row, column) offset pairs, read two at a time.
        int[] steps = {1, 2, 2, 1, 2, -1, 1, -2, -1, -2, -2, -1, -2, 1, -1, 2};
        for (int i = 0; i < steps.length; i += 2) {
            addSteps(b, moves, steps[i], steps[i + 1], false);
        }
        return moves;
    }
}
