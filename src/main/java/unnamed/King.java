/*
 * Gives the king its eight one-square steps and adds castling in getMoves. It reads the running
 * GameScreen through the application listener for the side's castling flag and the check test.
 * Castling also requires the inherited canCastle flag to be false on both king and rook.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * One step any way; castles from column 4 of its back rank to column 2 or 6 when king and rook
 * have not moved, the squares between are empty, the side has not lost castling (the game's
 * topCanCastle/bottomCanCastle, set once the side is checked), and the king is not in check and
 * does not cross an attacked square. The caller moves the rook.
 */
public class King extends Piece {
    public King(int row, int column, PieceType type, Side side, Sprite image) {
        super(row, column, type, side, image);
    }

    @Override
    public ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self) {
        ArrayList<MoveCoords> moves = new ArrayList<MoveCoords>();
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                // Skips (0, 0), leaving the eight neighbouring squares.
                if (dr != 0 || dc != 0) {
                    addSteps(b, moves, dr, dc, false);
                }
            }
        }
        return moves;
    }

    @Override
    public ArrayList<MoveCoords> getMoves(BoardTile[][] b) {
        ArrayList<MoveCoords> moves = getAttackMoves(b, this);
        GameScreen game = ((ChessGame) Gdx.app.getApplicationListener()).gameScreen;
        int home = side == Side.BOTTOM ? 7 : 0;
        // Any one of these being true means only the plain steps are offered.
        if (canCastle || row != home || column != 4 || (side == Side.TOP ? game.topCanCastle : game.bottomCanCastle)
                || game.isKingInCheck(b, side)) {
            return moves;
        }
        // Tries the rook on column 0, then the rook on column 7; step points from the king towards
        // that rook.
        for (int rookColumn = 0; rookColumn < 8; rookColumn += 7) {
            Piece rook = b[home][rookColumn].getPiece();
            int step = rookColumn == 0 ? -1 : 1;
            boolean clear = rook != null && rook.type == PieceType.ROOK && rook.side == side && !rook.canCastle;
            // Scans from the king towards the rook: columns 3, 2 and 1 for the rook on column 0,
            // or columns 5 and 6 for the rook on column 7.
            for (int c = 4 + step; clear && c != rookColumn; c += step) {
                clear = b[home][c].getPiece() == null;
            }
            // the square crossed must not be attacked; the filter tests the destination
            if (clear && isSafe(b, new MoveCoords(home, 4, home, 4 + step), side)) {
                // Two columns towards the rook; for example, BOTTOM castling with the rook on
                // column 0 moves the king from [7][4] to [7][2].
                moves.add(new MoveCoords(home, 4, home, 4 + 2 * step));
            }
        }
        return moves;
    }
}
