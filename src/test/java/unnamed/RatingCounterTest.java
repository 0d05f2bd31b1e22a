package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** RatingCounter's rule: enough days and launches first, then the remind interval after a prompt. */
public class RatingCounterTest {

    static boolean launch(RatingCounter c) {
        return c.shouldPrompt(3, TimeUnit.DAYS, 3L, 5, 2);
    }

    static String daysAgo(int days) {
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) + "";
    }

    @Test
    public void promptsOnceDaysAndLaunchesHavePassedAndKeepsCountsAcrossRuns() throws Exception {
        System.setProperty("local.dir", Files.createTempDirectory("rating").toString());
        new Launcher(new AppBase());
        RatingCounter c = new RatingCounter("k");
        for (int i = 0; i < 6; i++) assertFalse(launch(c));

        new Launcher(new AppBase());
        c = new RatingCounter("k");
        c.prefs.putString("first_launch", daysAgo(4));
        assertTrue(launch(c));
        c.markShown();
        assertFalse(launch(c));
        assertFalse(launch(c));
        c.prefs.putString("last_shown", daysAgo(4));
        assertTrue(launch(c));
    }
}
