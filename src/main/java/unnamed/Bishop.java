/*
 * Gives the bishop's attack moves as the four diagonal directions, each passed to addSteps with
 * sliding on; the rest of its move logic is inherited from Piece.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/** Slides along the diagonals. */
public class Bishop extends Piece {
    public Bishop(int row, int column, PieceType type, Side side, Sprite image) {
        super(row, column, type, side, image);
    }

    @Override
    public ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        // true repeats the step along the ray, unlike the single steps that King and Knight ask
        // for with false.
        addSteps(b, moves, 1, 1, true);
        addSteps(b, moves, 1, -1, true);
        addSteps(b, moves, -1, 1, true);
        addSteps(b, moves, -1, -1, true);
        return moves;
    }
}
