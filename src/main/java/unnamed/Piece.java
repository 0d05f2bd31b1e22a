/*
 * Models a chess piece and the move search all kinds of piece share. Subclasses supply
 * getAttackMoves, usually through addSteps, and getMoves may add extra moves. getLegalMoves copies
 * the board with copyBoard, and getSafeMoves then tries each move on that copy. Each trial uses
 * play, asks the game screen whether the mover's king is attacked, and restores the squares with
 * takeBack. play and takeBack change tiles and piece coordinates in place, so they must only run
 * on a board made by copyBoard.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * A chess piece on the tile grid [row][column]; row 0 is TOP's back rank. Not an actor: its tile
 * draws its image. canCastle means "has moved" (set on a king's or rook's first move).
 */
public abstract class Piece {
    public enum Side {TOP, BOTTOM}

    public enum PieceType {KING, QUEEN, ROOK, KNIGHT, BISHOP, PAWN}

    public int row;
    public int column;
    public PieceType type;
    public Side side;
    public Sprite image;
    public boolean canCastle;
    public boolean selected;

    public Piece(int row, int column, PieceType type, Side side, Sprite image) {
        this.row = row;
        this.column = column;
        this.type = type;
        this.side = side;
        this.image = image;
    }

    /** A piece of the given type; image may be null (pieces on copied boards). */
    public static Piece create(PieceType type, int row, int column, Side side, Sprite image) {
        // Any type other than the five tested falls through to a Pawn; QUEEN gives a
        // PromotedPiece, the same class play uses for promotion.
        if (type == PieceType.KING) {
            return new King(row, column, type, side, image);
        }
        if (type == PieceType.QUEEN) {
            return new PromotedPiece(row, column, type, side, image);
        }
        if (type == PieceType.ROOK) {
            return new Rook(row, column, type, side, image);
        }
        if (type == PieceType.KNIGHT) {
            return new Knight(row, column, type, side, image);
        }
        if (type == PieceType.BISHOP) {
            return new Bishop(row, column, type, side, image);
        }
        return new Pawn(row, column, type, side, image);
    }

    public Side getSide() {
        return side;
    }

    public PieceType getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    // PromotionPopup reads and writes the square as x (row) and y (column).
    public int getX() {
        return row;
    }

    public int getY() {
        return column;
    }

    public void setX(int row) {
        this.row = row;
    }

    public void setY(int column) {
        this.column = column;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Squares this piece attacks: never one of its own side's squares; no check filtering. */
    public abstract ArrayList<MoveCoords> getAttackMoves(BoardTile[][] b, Piece self);

    /** Moves before the check filter; pawns and kings add their own. */
    public ArrayList<MoveCoords> getMoves(BoardTile[][] b) {
        return getAttackMoves(b, this);
    }

    /** The moves of self that leave its own king out of check, tested on a copy of b. */
    public ArrayList<MoveCoords> getLegalMoves(BoardTile[][] b, Piece self) {
        // self must stand on b at its own row and column, because its copy is looked up there; the
        // returned coordinates then apply unchanged to b.
        BoardTile[][] copy = copyBoard(b);
        return copy[self.row][self.column].getPiece().getSafeMoves(copy);
    }

    /** This piece's moves on the (copied) board b that leave its own king out of check. */
    public ArrayList<MoveCoords> getSafeMoves(BoardTile[][] b) {
        ArrayList<MoveCoords> legal = new ArrayList<MoveCoords>();
        // The candidate list is built once, before any trial move, and isSafe undoes each move, so
        // every move is tested from the same position.
        ArrayList<MoveCoords> moves = getMoves(b);
        for (int i = 0; i < moves.size(); i++) {
            if (isSafe(b, moves.get(i), side)) {
                legal.add(moves.get(i));
            }
        }
        return legal;
    }

    /** Plays m on the (copied) board b, tests whether side's king is attacked, and takes m back. */
    public static boolean isSafe(BoardTile[][] b, MoveCoords m, Side side) {
        Piece[] undo = play(b, m);
        // The check test goes through the running ChessGame's gameScreen, which
        // StartScreen.onLoaded creates, so it cannot run before loading ends.
        boolean safe = !((ChessGame) Gdx.app.getApplicationListener()).gameScreen.isKingInCheck(b, side);
        takeBack(b, m, undo);
        return safe;
    }

    /** Plays m on the copy c (a pawn on the last row becomes a queen); returns {moved, taken}. */
    public static Piece[] play(BoardTile[][] c, MoveCoords m) {
        Piece moved = c[m.fromRow][m.fromColumn].getPiece();
        Piece taken = c[m.toRow][m.toColumn].getPiece();
        Piece placed = moved;
        // Promotion is any pawn reaching row 0 or the last row of c, whichever side moves; the new
        // queen has no image.
        if (moved.type == PieceType.PAWN && (m.toRow == 0 || m.toRow == c.length - 1)) {
            placed = new PromotedPiece(m.toRow, m.toColumn, PieceType.QUEEN, moved.side);
        }
        placed.row = m.toRow;
        placed.column = m.toColumn;
        put(c[m.toRow][m.toColumn], placed);
        put(c[m.fromRow][m.fromColumn], null);
        // The pawn, not its queen, is returned as moved, so takeBack puts the pawn back; taken is
        // null for an empty target, and takeBack then empties that square again.
        return new Piece[]{moved, taken};
    }

    public static void takeBack(BoardTile[][] c, MoveCoords m, Piece[] undo) {
        // play rewrote the mover's row and column unless it promoted, so they are set back before
        // the piece returns to its square.
        undo[0].row = m.fromRow;
        undo[0].column = m.fromColumn;
        put(c[m.fromRow][m.fromColumn], undo[0]);
        put(c[m.toRow][m.toColumn], undo[1]);
    }

    public static void put(BoardTile tile, Piece p) {
        tile.setPiece(p);
        // Keeps the tile's occupied flag in step with its piece, for empty squares as well.
        tile.setOccupied(p != null);
    }

    /** New tiles holding copies of the pieces, so moves can be tried without touching b. */
    public static BoardTile[][] copyBoard(BoardTile[][] b) {
        // The width comes from row 0, so b must be rectangular with at least one row.
        BoardTile[][] copy = new BoardTile[b.length][b[0].length];
        for (int i = 0; i < b.length; i++) {
            for (int j = 0; j < b[0].length; j++) {
                copy[i][j] = new BoardTile(0, 0, b[i][j].isOccupied(), i, j);
                Piece p = b[i][j].getPiece();
                if (p != null) {
                    // A copy keeps the piece's own row, column and canCastle but gets no image,
                    // and selected stays false.
                    Piece c = create(p.type, p.row, p.column, p.side, null);
                    c.canCastle = p.canCastle;
                    copy[i][j].setPiece(c);
                }
            }
        }
        return copy;
    }

    /** Adds the step (dr, dc), repeated while the squares are empty if slide, unless own-occupied. */
    public final void addSteps(BoardTile[][] b, ArrayList<MoveCoords> moves, int dr, int dc, boolean slide) {
        // Example: a rook at (0,0) stepping (1,0) with slide over an empty (1,0) and an opposing
        // piece on (2,0) adds (1,0) and (2,0), then stops; with its own piece on (2,0) only (1,0)
        // is added. Without slide only the first square is tried.
        int r = row + dr;
        int c = column + dc;
        while (r >= 0 && r < b.length && c >= 0 && c < b[0].length) {
            Piece p = b[r][c].getPiece();
            if (p != null && p.side == side) {
                return;
            }
            moves.add(new MoveCoords(row, column, r, c));
            if (p != null || !slide) {
                return;
            }
            r += dr;
            c += dc;
        }
    }
}
