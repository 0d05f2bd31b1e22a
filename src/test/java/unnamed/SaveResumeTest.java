/*
 * Checks that a game against the CPU is written to saved/data in the local folder when the window
 * pauses. The next vs-CPU game on the same folder must restore its position, side to move, clocks
 * and undos. position turns the board into a string so two runs can be compared square by square.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;

/** Games vs the CPU saved on pause (local saved/data) and resumed by the next vs-CPU game. */
public class SaveResumeTest {

    static String position(GameDriver d) {
        StringBuilder s = new StringBuilder();
        for (int t = 0; t < 64; t++) {
            Piece p = d.at(t / 8, t % 8);
            // Each empty square is one character; otherwise the square gets the side's initial and
            // the type's first two letters, so a TOP piece starts with "T".
            s.append(p == null ? "." : p.getSide().name().charAt(0) + p.getType().name().substring(0, 2));
        }
        return s.toString();
    }

    @Test
    public void pauseSavesAndTheNextVsCpuGameResumes() throws Exception {
        GameDriver d = new GameDriver();
        d.game.setGameTimeInMinutes(5);
        final GameScreen gs = d.start(true, "easy", false);
        d.window.step(0.5f);
        BooleanSupplier replied = new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Bottom to move with an even history means both the player's move and the CPU's
                // reply are in.
                return !gs.topToMove && gs.moveHistory.size() % 2 == 0;
            }
        };
        d.move(6, 4, 4, 4); // e4, and the CPU's reply
        d.until(10, replied);
        d.move(7, 4, 6, 4); // Ke2: the king has moved
        d.until(10, replied);
        assertEquals(4, gs.moveHistory.size());
        SavedGame s = gs.snapshot;
        String before = position(d);
        d.window.pause();
        d.window.quit();
        assertTrue(new File(d.dir, "saved/data").length() > 0);

        GameDriver d2 = new GameDriver(d.dir);
        GameScreen gs2 = d2.start(true, "easy", false);
        assertEquals(before, position(d2));
        assertTrue(d2.at(6, 4).canCastle);
        assertFalse(gs2.topToMove);
        // Clocks are compared in seconds, minutes times 60 plus seconds, to within a millisecond.
        assertEquals(s.topMinutes * 60 + s.topSeconds, gs2.topMinutes * 60 + gs2.topSeconds, 0.001);
        assertEquals(s.bottomMinutes * 60 + s.bottomSeconds, gs2.bottomMinutes * 60 + gs2.bottomSeconds, 0.001);
        // Below 300 s, the 5 minutes set at the start, so the time spent before the pause was
        // kept.
        assertTrue(gs2.bottomMinutes * 60 + gs2.bottomSeconds < 300);
        assertEquals(5, gs2.undosLeft);
        // Pieces on the board plus captured ones add up to 32, so nothing was lost or doubled on
        // loading.
        assertEquals(32, Board.pieces.size() + Board.captured.size());
    }

    @Test
    public void anUnreadableSaveShowsAToastAndANewGame() throws Exception {
        GameDriver d = new GameDriver();
        new File(d.dir, "saved").mkdirs();
        Files.write(new File(d.dir, "saved/data").toPath(), "not a game".getBytes());
        GameScreen gs = d.start(true, "easy", false);
        d.window.frame();
        assertTrue(d.shows("Unable to load saved game"));
        // The unreadable file is deleted and a fresh board is set up.
        assertFalse(new File(d.dir, "saved/data").exists());
        assertEquals(32, Board.pieces.size());
        assertTrue(gs.moveHistory.isEmpty() && !gs.topToMove);
    }

    @Test
    public void twoPlayerGamesAreNotSaved() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(false, "easy", false);
        d.window.step(0.5f);
        d.move(6, 4, 4, 4);
        d.window.pause();
        // A two-player game leaves no snapshot and writes no file, even on pause.
        assertNull(gs.snapshot);
        assertFalse(new File(d.dir, "saved/data").exists());
    }
}
