/*
 * Plays whole two-player games through a GameDriver. Each test starts a game, either by tapping
 * the menu buttons or through d.start, which hands back the GameScreen. It then enters moves as
 * taps or drags on (row, column) squares, moves simulated time on with window.step, and reads the
 * screen's flags, clocks and popups and the game's 2-player counters. A move's effects are checked
 * at once. The game-over dialog and the counters are checked only after a further 3-second step.
 * Column c is file a+c and row r is rank 8-r, so move(6, 5, 5, 5) is f2 to f3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Two-player games played by taps and drags (BOTTOM is white and moves first; rows from TOP's back rank). */
public class TwoPlayerGameTest {

    /**
     * Every test gets a new driver from here, and the counter checks that expect exactly 1 or 2
     * games rely on that driver's counts starting at zero.
     */
    static GameDriver twoPlayer() throws Exception {
        GameDriver d = new GameDriver();
        d.wait = 0.5f;
        return d;
    }

    @Test
    public void foolsMateFromTheMenuEndsTheGameAndCountsBlacksWin() throws Exception {
        GameDriver d = twoPlayer();
        d.window.tap(360, 660); // 2 Player
        d.window.step(0.5f);
        d.window.tap(360, 1185); // PLAY
        d.window.step(1.5f);
        assertFalse(d.game.gameScreen.vsCpu);
        d.move(6, 5, 5, 5); // f3
        d.move(1, 4, 3, 4); // e5
        d.move(6, 6, 4, 6); // g4
        d.move(0, 3, 4, 7); // Qh4 mate
        // The mate flag is set as soon as Qh4 is made, but the dialog waits for the 3-second step.
        // The win goes to black because BOTTOM is white.
        assertTrue(d.game.gameScreen.checkmate);
        assertNull(d.popup(GameOverDialog.class));
        d.window.step(3);
        assertNotNull(d.popup(GameOverDialog.class));
        assertEquals(1, d.game.getTotalGamesWith2Player());
        assertEquals(1, d.game.getBlackWins2Player());
    }

    @Test
    public void undoTakesBackOnePly() throws Exception {
        GameDriver d = twoPlayer();
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(0.5f);
        d.move(6, 4, 4, 4);
        assertTrue(gs.topToMove);
        d.tap(gs.undoButton);
        d.window.step(0.5f);
        assertEquals(Piece.PieceType.PAWN, d.at(6, 4).getType());
        assertNull(d.at(4, 4));
        assertFalse(gs.topToMove);
        // One undo leaves 4, so a change to the starting allowance or to the cost of an undo
        // breaks this check.
        assertEquals(4, gs.undosLeft);
    }

    @Test
    public void castlingByDragMovesKingAndRook() throws Exception {
        GameDriver d = twoPlayer();
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(0.5f);
        // White clears f1 and g1 with Nf3, e3 and Be2, while black's a- and h-pawn moves only pass
        // the turn.
        d.move(7, 6, 5, 5); // Nf3
        d.move(1, 0, 2, 0);
        d.move(6, 4, 5, 4); // e3
        d.move(2, 0, 3, 0);
        d.move(7, 5, 6, 4); // Be2
        d.move(1, 7, 2, 7);
        // The king is dragged two files, e1 to g1, and the rook is never touched, so its move to
        // f1 must come from the castling itself.
        d.dragTile(7, 4, 7, 6);
        d.window.step(1);
        assertEquals(Piece.PieceType.KING, d.at(7, 6).getType());
        assertEquals(Piece.PieceType.ROOK, d.at(7, 5).getType());
        assertNull(d.at(7, 7));
        // the rook's tile slid across and is back on its own square
        assertEquals(gs.chessBoard.board[7][7].x, gs.chessBoard.board[7][7].getX(), 0);
        assertNotNull(d.popup(CastlingDialog.class));
        d.window.key(4); // closes the notice
        d.window.step(0.5f);
        d.tap(gs.undoButton); // one undo takes back both records
        d.window.step(0.5f);
        assertEquals(Piece.PieceType.KING, d.at(7, 4).getType());
        assertEquals(Piece.PieceType.ROOK, d.at(7, 7).getType());
        assertFalse(gs.topToMove);
    }

    @Test
    public void promotionPopupReplacesThePawn() throws Exception {
        GameDriver d = twoPlayer();
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(0.5f);
        // White's h-pawn goes to h4, takes on g5, advances to g6, takes on h7 and then takes the
        // knight on g8, square (0, 6) on TOP's back rank. Black's a-pawn moves only pass the turn.
        int[][] moves = {{6, 7, 4, 7}, {1, 6, 3, 6}, {4, 7, 3, 6}, {1, 0, 2, 0}, {3, 6, 2, 6}, {2, 0, 3, 0},
                {2, 6, 1, 7}, {3, 0, 4, 0}, {1, 7, 0, 6}};
        for (int[] m : moves) d.move(m[0], m[1], m[2], m[3]);
        PromotionPopup popup = d.popup(PromotionPopup.class);
        assertNotNull(popup);
        Piece pawn = d.at(0, 6);
        d.tap(popup.queenButton);
        d.window.step(0.5f);
        Piece queen = d.at(0, 6);
        assertEquals(Piece.PieceType.QUEEN, queen.getType());
        assertEquals(Piece.Side.BOTTOM, queen.getSide());
        assertTrue(Board.pieces.contains(queen) && !Board.pieces.contains(pawn));
        assertNull(d.popup(PromotionPopup.class));
        assertTrue(gs.topToMove);
    }

    @Test
    public void checkStalemateAndBareKingsAreFound() throws Exception {
        GameDriver d = twoPlayer();
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(0.5f);
        // Board strings run from row 0 to row 7, with '.' for an empty square. Lowercase pieces
        // are TOP's, since the k on e8 is the king reported in check.
        d.setup("....k...", "........", "........", "........", "........", "........", "........", "R...K...");
        d.move(7, 0, 0, 0); // Ra8+
        // This is not mate, because the king on e8 can still step to d7, e7 or f7.
        assertTrue(gs.topInCheck && !gs.checkmate);
        d.window.run(() -> gs.resetBoard(null));
        d.setup("k.......", "........", "........", "........", "........", "........", "........", ".Q.....K");
        d.move(7, 1, 2, 1); // Qb6: the king on a8 cannot move
        // The queen on b6 guards a7, b7 and b8 but not a8, so TOP has no legal move yet is not in
        // check.
        assertTrue(gs.topStalemate);
        d.window.step(3);
        assertEquals(1, d.game.getDraw2Player());
        d.window.run(() -> gs.resetBoard(null));
        d.setup("k.......", "........", "........", "........", "........", "........", "......n.", ".......K");
        d.move(7, 7, 6, 6); // Kxg2 leaves the two kings
        d.window.step(3);
        // Taking the last knight leaves king against king, a second draw, so the count reaches 2
        // across both resets.
        assertEquals(2, d.game.getDraw2Player());
    }

    @Test
    public void clocksRunGainMoveTimeAndEndOnTime() throws Exception {
        GameDriver d = twoPlayer();
        d.game.setGameTimeInMinutes(1);
        d.game.setMoveTimeInSeconds(5);
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(2);
        // After 2 seconds only BOTTOM, who moves first, has spent time: 1:00 became 0:58, while
        // TOP still shows 1 minute.
        assertEquals(0, gs.bottomMinutes, 0);
        assertEquals(58, gs.bottomSeconds, 0.1);
        assertEquals(1, gs.topMinutes, 0);
        d.move(6, 4, 4, 4);
        // about 0.25 s of the move is spent, then 5 s are added: 1:02.7
        assertEquals(1, gs.bottomMinutes, 0);
        assertEquals(2.7, gs.bottomSeconds, 0.3);
        // TOP's clock now runs, and a fraction of a second off 1:00 shows as 0 minutes and under
        // 60 seconds.
        assertTrue(gs.topSeconds < 60 && gs.topMinutes == 0);
        // The field is set directly to avoid waiting a minute, and the 1-second step then runs it
        // past zero. White wins because BOTTOM is white.
        gs.topSeconds = 0.5f; // top's last half second
        d.window.step(1);
        assertTrue(gs.gameEnded);
        d.window.step(3);
        assertEquals(1, d.game.getWhiteWins2Player());
        assertNotNull(d.popup(GameOverDialog.class));
    }
}
