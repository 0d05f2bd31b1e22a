/*
 * Checks move generation, check, castling and game-end evaluation on one two-player game started
 * for the whole class. Each test places pieces with the driver's setup, whose eight strings run
 * from row 0 (rank 8) down to row 7 (rank 1), uppercase for BOTTOM and lowercase for TOP. Each
 * test then compares the sorted destination squares that moves builds from getLegalMoves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the games rest on, on the running two-player game's board (squares a1 = row 7, column 0). */
public class ChessRulesTest {
    static GameDriver d;
    static GameScreen gs;

    @BeforeClass
    public static void startGame() throws Exception {
        d = new GameDriver();
        gs = d.start(false, "easy", false);
        d.window.step(0.5f);
    }

    @Before
    public void clearFlags() {
        // The board and these flags are shared by all tests; false means castling is still
        // allowed, while true marks it lost.
        gs.topCanCastle = gs.bottomCanCastle = false;
    }

    static int row(String sq) {
        // The row comes from the rank, so a1 gives '8' - '1' = 7. col and sq use the same mapping,
        // so sq(7, 0) is a1.
        return '8' - sq.charAt(1);
    }

    static int col(String sq) {
        return sq.charAt(0) - 'a';
    }

    static String sq(int row, int column) {
        return "" + (char) ('a' + column) + (8 - row);
    }

    /** The legal destinations of the piece on sq, sorted, space separated. */
    static String moves(String sq) {
        Piece p = d.at(row(sq), col(sq));
        // A TreeSet sorts the names and drops repeats, so a piece with no legal moves gives the
        // empty string.
        TreeSet<String> s = new TreeSet<String>();
        for (MoveCoords m : p.getLegalMoves(gs.chessBoard.board, p)) s.add(sq(m.toRow, m.toColumn));
        return String.join(" ", s);
    }

    @Test
    public void eachPieceMovesByItsRule() {
        d.setup("....k...", "........", "........", "...p....", "........", "..N.....", "P.......", "R...K...");
        // The knight skips a2, held by its own pawn, and may take the pawn on d5; the king's c1 is
        // queenside castling.
        assertEquals("a4 b1 b5 d1 d5 e2 e4", moves("c3"));
        assertEquals("b1 c1 d1", moves("a1"));
        assertEquals("a3 a4", moves("a2"));
        assertEquals("c1 d1 d2 e2 f1 f2", moves("e1"));
        assertEquals("d4", moves("d5"));
        d.setup("k.......", "........", "........", "........", "...Q....", "........", ".....B..", "K.......");
        assertEquals("e1 e3 g1 g3 h4", moves("f2"));
        // Seven along the rank, seven along the file and ten on the diagonals; a1 is excluded
        // because the own king stands there.
        assertEquals(24, moves("d4").split(" ").length);
        assertTrue(moves("d4").contains("h8") && moves("d4").contains("a7") && !moves("d4").contains("a1"));
        // pawns: blocked, double step from the start row only, no en passant
        d.setup("....k...", "...p....", "...N....", "....pP..", "........", "........", ".P......", "....K...");
        // The knight on d6 blocks the black pawn, and f5 cannot take the e5 pawn in passing.
        assertEquals("", moves("d7"));
        assertEquals("f6", moves("f5"));
        assertEquals("b3 b4", moves("b2"));
    }

    @Test
    public void attackMovesNeverIncludeOwnSquares() {
        d.setup("rnbqkbnr", "pppppppp", "........", "........", "........", "........", "PPPPPPPP", "RNBQKBNR");
        for (Piece p : Board.pieces) {
            for (MoveCoords m : p.getAttackMoves(gs.chessBoard.board, p)) {
                Piece there = d.at(m.toRow, m.toColumn);
                assertTrue(there == null || there.getSide() != p.getSide());
            }
        }
        assertFalse(gs.isKingInCheck(gs.chessBoard.board, Piece.Side.BOTTOM));
    }

    @Test
    public void pinsAndAttackedSquaresLimitMoves() {
        d.setup(".......k", "....r...", "........", "........", "........", "........", "....N...", "....K...");
        // The rook on e7 pins the knight to the king, so the knight has no move, while a rook on
        // e2 can still move along the pin up to and including the capture.
        assertEquals("", moves("e2"));
        d.setup(".......k", "....r...", "........", "........", "........", "........", "....R...", "....K...");
        assertEquals("e3 e4 e5 e6 e7", moves("e2"));
        d.setup("...r...k", "........", "........", "........", "........", "........", "........", "....K...");
        // The d8 rook covers d1 and d2.
        assertEquals("e2 f1 f2", moves("e1"));
    }

    @Test
    public void legalMovesAreTestedOnCopies() {
        d.setup("....k...", "........", "........", "........", "........", "........", "....P...", "R...K..R");
        Piece king = d.at(7, 4);
        ArrayList<MoveCoords> all = king.getLegalMoves(gs.chessBoard.board, king);
        // d1, d2, f1, f2 and both castling squares.
        assertEquals(6, all.size());
        // Computing the moves must leave the real board untouched: the same king object at the
        // same coordinates, e2 still occupied, and still five pieces.
        assertTrue(king == d.at(7, 4) && king.getRow() == 7 && king.getColumn() == 4 && d.at(6, 4) != null);
        assertEquals(Board.pieces.size(), 5);
    }

    @Test
    public void castlingConditions() {
        String[] start = {"r...k..r", "pppppppp", "........", "........", "........", "........", "PPPPPPPP", "R...K..R"};
        d.setup(start);
        assertEquals("c1 d1 f1 g1", moves("e1"));
        assertEquals("c8 d8 f8 g8", moves("e8"));
        d.at(7, 7).canCastle = true; // h1 rook has moved
        // canCastle on a piece marks it as having moved: the rook loses only its own side's
        // castling, while the king loses both.
        assertEquals("c1 d1 f1", moves("e1"));
        d.at(7, 4).canCastle = true; // the king has moved
        assertEquals("d1 f1", moves("e1"));
        d.setup(start);
        gs.bottomCanCastle = true; // lost once the side was checked
        // The side flag removes castling for BOTTOM alone; TOP's king still castles.
        assertEquals("d1 f1", moves("e1"));
        assertEquals("c8 d8 f8 g8", moves("e8"));
        gs.bottomCanCastle = false;
        d.setup("r...k..r", "pppppppp", "........", "........", "........", "........", "PPPPP.PP", "RN..K..R");
        // The empty f2 square also becomes a king move.
        assertEquals("d1 f1 f2 g1", moves("e1")); // a knight between: no c1
        d.setup(".....r.k", "........", "........", "........", "........", "........", "PPPP..PP", "R...K..R");
        // The rook's file also takes f1 and f2, while c1 stays.
        assertEquals("c1 d1 e2", moves("e1")); // crossing f1 is attacked
        d.setup("....r..k", "........", "........", "........", "........", "........", "PPP...PP", "R...K..R");
        // The check along the e-file also removes e2.
        assertEquals("d1 d2 f1 f2", moves("e1")); // in check: no castling
    }

    @Test
    public void checkmateStalemateAndPlayOn() {
        d.setup("....k...", "........", "........", "........", "........", "........", ".....PPP", "r.....K.");
        // evaluateResult gives 0 when the given side is mated, 1 for stalemate and -1 while play
        // goes on; this position is a back-rank mate.
        assertEquals(0, gs.evaluateResult(gs.chessBoard.board, Piece.Side.BOTTOM));
        d.setup("..k.....", "........", "........", "........", "........", ".q......", "........", "K.......");
        // The queen on b3 covers a2, b1 and b2 without giving check on a1.
        assertEquals(1, gs.evaluateResult(gs.chessBoard.board, Piece.Side.BOTTOM));
        d.setup("rnbqkbnr", "pppppppp", "........", "........", "........", "........", "PPPPPPPP", "RNBQKBNR");
        assertEquals(-1, gs.evaluateResult(gs.chessBoard.board, Piece.Side.BOTTOM));
        assertEquals(-1, gs.evaluateResult(gs.chessBoard.board, Piece.Side.TOP));
    }

    @Test
    public void onlyTheSideToMoveMovesAndOtherTapsDoNothing() {
        d.setup("rnbqkbnr", "pppppppp", "........", "........", "........", "........", "PPPPPPPP", "RNBQKBNR");
        assertFalse(gs.topToMove);
        d.tapTile(1, 4); // a TOP pawn while BOTTOM is to move
        d.tapTile(3, 4);
        d.window.step(0.5f);
        // The tap on a TOP pawn is ignored, so e7 still holds a pawn.
        assertEquals(Piece.PieceType.PAWN, d.at(1, 4).getType());
        d.tapTile(6, 4);
        d.tapTile(3, 4); // not a destination of e2
        d.window.step(0.5f);
        assertTrue(d.at(3, 4) == null && d.at(6, 4) != null && !gs.topToMove);
        d.tapTile(4, 4); // e4
        d.window.step(0.5f);
        // The e2 selection survives the tap on e5, so tapping e4 plays the move.
        assertTrue(d.at(4, 4) != null && d.at(6, 4) == null && gs.topToMove);
        assertNotEquals(null, gs.highlightedMove);
        d.move(1, 4, 3, 4); // e5, TOP's turn now
        assertFalse(gs.topToMove);
        assertEquals(Piece.Side.TOP, d.at(3, 4).getSide());
    }
}
