/*
 * A queen, set up at the start or made by promotion: Piece.create uses the constructor with an
 * image, Piece.play the one without. Its squares come from addSteps sliding in every direction.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/** The queen (initial or promoted): slides like a rook and a bishop. */
public class PromotedPiece extends Piece {
    public PromotedPiece(int row, int column, PieceType type, Side side, Sprite image) {
        super(row, column, type, side, image);
    }

    // ChessBoard.applyMove's queen on a board copy has no image.
    public PromotedPiece(int row, int column, PieceType type, Side side) {
        super(row, column, type, side, null);
    }

    @Override
    public ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        // dr and dc each run from -1 to 1, giving nine pairs; skipping (0,0) leaves the eight rook
        // and bishop directions.
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if (dr != 0 || dc != 0) {
                    addSteps(b, moves, dr, dc, true);
                }
            }
        }
        return moves;
    }
}
