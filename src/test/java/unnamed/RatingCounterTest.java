/*
 * Checks when RatingCounter asks for a rating, using two game windows on one folder so the stored
 * counts must survive a restart. Each counter is built inside the window's run. The test moves
 * first_launch and last_shown back in time by writing older millisecond strings into the counter's
 * prefs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** RatingCounter's rule: enough days and launches first, then the remind interval after a prompt. */
public class RatingCounterTest {

    static boolean launch(RatingCounter c) {
        // Each call is one launch checked against a 3-day wait; the other arguments are the same
        // in every call.
        return c.shouldPrompt(3, TimeUnit.DAYS, 3L, 5, 2);
    }

    static String daysAgo(int days) {
        // Milliseconds as a decimal string, the form the test writes into the prefs.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) + "";
    }

    /** A counter made in a game window on the folder (its preferences go to dir/prefs/). */
    static RatingCounter counter(GameDriver d) {
        final RatingCounter[] c = new RatingCounter[1];
        d.window.run(new Runnable() {
            @Override
            public void run() {
                c[0] = new RatingCounter("k");
            }
        });
        return c[0];
    }

    @Test
    public void promptsOnceDaysAndLaunchesHavePassedAndKeepsCountsAcrossRuns() throws Exception {
        File dir = GameDriver.freshDir();
        GameDriver d = new GameDriver(dir, null, Language.ENGLISH);
        RatingCounter c = counter(d);
        // Six launches on day zero are not enough while the days have not passed.
        for (int i = 0; i < 6; i++) assertFalse(launch(c));
        d.window.quit();

        d = new GameDriver(dir, null, Language.ENGLISH);
        try {
            c = counter(d);
            c.prefs.putString("first_launch", daysAgo(4));
            assertTrue(launch(c));
            c.markShown();
            // Right after markShown the remind interval has not passed, so further launches stay
            // silent.
            assertFalse(launch(c));
            assertFalse(launch(c));
            c.prefs.putString("last_shown", daysAgo(4));
            assertTrue(launch(c));
        } finally {
            d.window.quit();
        }
    }
}
