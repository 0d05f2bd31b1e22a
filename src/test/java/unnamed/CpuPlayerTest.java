/*
 * Plays against the CPU on the top side through GameDriver, either in full games reached through
 * the menu or on a two-player board where the top player's playMove is called directly. A chosen
 * move is recorded and shown only after the window steps, so each check steps first. Positions
 * come from setup strings, and moves are compared by their coordinates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

/** The CPU (TOP) in games vs the CPU, then its choices on set positions. */
public class CpuPlayerTest {

    /**
     * Matches on the four coordinates alone, since the legal list holds MoveCoords and the history
     * holds MoveRecords.
     */
    static boolean contains(ArrayList<MoveCoords> moves, MoveRecord r) {
        for (MoveCoords m : moves) {
            if (m.fromRow == r.fromRow && m.fromColumn == r.fromColumn && m.toRow == r.toRow && m.toColumn == r.toColumn) return true;
        }
        return false;
    }

    @Test
    public void cpuAnswersEachMoveAtEachDifficulty() throws Exception {
        GameDriver d = new GameDriver();
        d.window.tap(360, 520); // Vs CPU
        d.window.step(0.5f);
        d.window.tap(645, 405); // Hard
        d.window.tap(360, 1185); // PLAY
        d.window.step(1.5f);
        GameScreen gs = d.game.gameScreen;
        assertTrue(gs.vsCpu && gs.difficulty == 3);
        for (String level : new String[]{"hard", "easy"}) { // beginner and medium search at difficulty 1 as easy does
            if (!level.equals("hard")) d.start(true, level, false);
            d.move(6, 4, 4, 4); // e4
            d.move(7, 6, 5, 5); // Nf3
            // Two player moves, each answered, make four records, and record 1 belonging to TOP
            // shows the reply came in between.
            assertEquals(4, gs.moveHistory.size());
            assertEquals(Piece.Side.TOP, gs.moveHistory.get(1).movedPiece.getSide());
            assertFalse(gs.topToMove);
        }
    }

    @Test
    public void cpuMovesFirstWhenThePlayerIsBlack() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(true, "easy", true);
        // With the player on black, the top player is white and moves first, before any input.
        assertTrue(gs.topToMove && gs.topPlayer.isWhite());
        d.window.step(1.5f);
        assertEquals(1, gs.moveHistory.size());
        assertFalse(gs.topToMove);
    }

    @Test
    public void beginnerHintsShowTheCpuSidesMoves() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(true, "beginner", false);
        d.window.frame();
        assertTrue(gs.hints.size() >= 2);
        // Each arrow is partly transparent and lies above y 700.
        for (ArrowRenderer a : gs.hints) assertTrue(a.alpha > 0 && a.alpha < 1 && a.y > 700);
        d.move(6, 4, 4, 4);
        assertTrue(gs.hints.size() >= 2);
    }

    @Test
    public void matesEndTheGameAndCountInTheCpuStatistics() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(true, "hard", false);
        d.window.step(0.5f);
        d.setup("r......k", "........", "........", "........", "........", "........", ".P...PPP", "......K.");
        d.move(6, 1, 5, 1); // b3; the CPU mates with Ra1
        // The CPU's reply has put its rook on a1.
        assertEquals(Piece.Side.TOP, d.at(7, 0).getSide());
        assertTrue(gs.checkmate);
        d.window.step(2.5f);
        // The dialog appears only after the window steps on past the mate.
        assertNotNull(d.popup(GameOverDialog.class));
        assertEquals(1, d.game.getLosesFromCpu());
        // resetBoard changes game state, so it runs on the window's thread.
        d.window.run(() -> gs.resetBoard(null));
        d.setup(".......k", ".....ppp", "........", "........", "........", "........", ".....PPP", "R.....K.");
        d.move(7, 0, 0, 0); // Ra8 mate
        d.window.step(3.5f);
        assertEquals(1, d.game.getWinsFromCpu());
        // One loss and one win make two games counted.
        assertEquals(2, d.game.getTotalGamesWithCpu());
        // a mated game is not saved on pause, so the next start does not resume it
        d.window.pause();
        assertFalse(gs.hasSavedGame());
    }

    /** Positions on a two-player board, where the CPU player moves only when asked. */
    static GameDriver board() throws Exception {
        // Two-player mode, so nothing moves TOP unless a test calls playMove.
        GameDriver d = new GameDriver();
        d.start(false, "easy", false);
        d.window.step(0.5f);
        return d;
    }

    @Test
    public void alwaysPlaysALegalMoveAndLeavesTheBoardAloneWhileSearching() throws Exception {
        GameDriver d = board();
        GameScreen gs = d.game.gameScreen;
        for (int i = 0; i < 8; i++) {
            // Four searches at difficulty 1, then four at 3.
            gs.topPlayer.difficulty = i < 4 ? 1 : 3;
            Piece[] before = new Piece[64];
            // Square t is row t / 8 and column t % 8; the snapshot holds the piece objects
            // themselves.
            for (int t = 0; t < 64; t++) before[t] = d.at(t / 8, t % 8);
            ArrayList<MoveCoords> legal = gs.topPlayer.findPossibleMoves(gs.chessBoard);
            gs.topPlayer.playMove(gs.chessBoard);
            for (int t = 0; t < 64; t++) {
                // playMove must search on copies: until the window steps, each square keeps the
                // same object at the same coordinates.
                assertSame(before[t], d.at(t / 8, t % 8));
                assertTrue(before[t] == null || before[t].getRow() == t / 8 && before[t].getColumn() == t % 8);
            }
            d.window.step(0.5f);
            assertTrue(contains(legal, gs.moveHistory.peek()));
            // BOTTOM answers with its first legal move, found on a copy, to hand the turn back to
            // TOP.
            gs.chessBoard.moveWithAnimation(gs.chessBoard, CpuPlayer.legalMoves(Piece.copyBoard(gs.chessBoard.board), Piece.Side.BOTTOM).get(0));
            d.window.step(0.5f);
        }
    }

    @Test
    public void takesAHangingPieceAndFindsMateInOne() throws Exception {
        GameDriver d = board();
        GameScreen gs = d.game.gameScreen;
        d.setup("r...k...", ".ppp.ppp", "........", "........", "Q.......", "........", "........", "....K...");
        gs.topPlayer.playMove(gs.chessBoard);
        d.window.step(0.5f);
        // The rook on a8 takes the undefended queen on a4.
        assertEquals(Piece.PieceType.ROOK, d.at(4, 0).getType());
        gs.topPlayer.difficulty = 3; // the queen on h4 is free too, but Ra1 mates
        d.setup("r......k", "......pp", "......n.", "........", ".......Q", "........", ".....PPP", "......K.");
        gs.topPlayer.playMove(gs.chessBoard);
        d.window.step(0.5f);
        assertEquals(Piece.PieceType.ROOK, d.at(7, 0).getType());
        // 0 from evaluateResult means BOTTOM is mated.
        assertEquals(0, gs.evaluateResult(gs.chessBoard.board, Piece.Side.BOTTOM));
    }

    @Test
    public void castlingPushesTheRookRecordFirst() throws Exception {
        GameDriver d = board();
        GameScreen gs = d.game.gameScreen;
        // four moves: Kf8, Rf8, Rg8 and castling
        for (int i = 0; i < 40 && !(d.at(0, 6) != null && d.at(0, 6).getType() == Piece.PieceType.KING); i++) {
            // Each pass resets the position, because the search may choose any of the four moves;
            // passes repeat, up to 40, until the king stands on g8.
            d.setup("....k..r", "R......p", ".......P", "B.......", "........", "........", "........", "....K...");
            gs.topPlayer.playMove(gs.chessBoard);
            d.window.step(0.5f);
        }
        assertEquals(Piece.PieceType.ROOK, d.at(0, 5).getType());
        MoveRecord king = gs.moveHistory.get(gs.moveHistory.size() - 1), rook = gs.moveHistory.get(gs.moveHistory.size() - 2);
        assertTrue(king.movedPiece.getType() == Piece.PieceType.KING && king.toColumn == 6);
        // The rook's record, h8 to f8, is pushed before the king's.
        assertTrue(rook.movedPiece.getType() == Piece.PieceType.ROOK && rook.fromColumn == 7 && rook.toColumn == 5);
    }
}
