/*
 * Sets up one player. The constructor records side, colour and name, then calls place for each of
 * the 16 starting squares. place chooses the sprite by skin set and piece type, puts the piece on
 * its tile, marks the tile occupied and appends the piece to the static pieces list. That list is
 * shared by every Board and CpuPlayer, and nothing here clears it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A player: one side's colour and name. Given a board, it sets up its side's 16 pieces (back rank
 * on row 0 for TOP, row 7 for BOTTOM; king on column 4). pieces and captured hold both sides.
 */
public class Board {
    /**
     * Static, so each player's construction appends to the same list; setting up twice without
     * clearing it leaves duplicates.
     */
    public static ArrayList<Piece> pieces = new ArrayList<Piece>();
    public static ArrayList<Piece> captured = new ArrayList<Piece>();

    public Piece.Side side;
    public boolean white;
    public String name;

    public Board(ChessBoard b, Piece.Side side, boolean isWhite) {
        this.side = side;
        this.white = isWhite;
        this.name = side.name();
        // A null board gives a player with side and name but no pieces on any tile.
        if (b == null) {
            return;
        }
        // Indexed by column 0 to 7, so the queen lands on column 3 and the king on column 4.
        Piece.PieceType[] backRank = {Piece.PieceType.ROOK, Piece.PieceType.KNIGHT, Piece.PieceType.BISHOP,
                Piece.PieceType.QUEEN, Piece.PieceType.KING, Piece.PieceType.BISHOP, Piece.PieceType.KNIGHT,
                Piece.PieceType.ROOK};
        // TOP puts its back rank on row 0 with pawns on row 1; BOTTOM uses rows 7 and 6.
        int back = side == Piece.Side.TOP ? 0 : 7;
        int front = side == Piece.Side.TOP ? 1 : 6;
        for (int c = 0; c < 8; c++) {
            place(b, backRank[c], back, c);
            place(b, Piece.PieceType.PAWN, front, c);
        }
    }

    /** Skin names: W/B (demo) or G/DG, then 1 king, 2 queen, 3 bishop, 4 rook, 5 knight, 6 pawn. */
    public final void place(ChessBoard b, Piece.PieceType type, int row, int column) {
        // Maps the PieceType ordinal (king, queen, rook, knight, bishop, pawn) to the skin number;
        // for example, a white rook outside demo mode becomes "G" + index[2] = "G4".
        int[] index = {1, 2, 4, 5, 3, 6};
        String set = b.game.isDemo() ? (white ? "W" : "B") : (white ? "G" : "DG");
        Piece p = Piece.create(type, row, column, side, b.game.skin.getSprite(set + index[type.ordinal()]));
        b.board[row][column].setPiece(p);
        // setPiece does not touch the occupied flag, so both have to be set.
        b.board[row][column].setOccupied(true);
        pieces.add(p);
    }

    public boolean isWhite() {
        return white;
    }

    public String getName() {
        return name;
    }
}
