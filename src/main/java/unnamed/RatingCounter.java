/*
 * Keeps the rate-prompt schedule in a libGDX Preferences store: first_launch and last_shown hold
 * times in milliseconds as strings, and launches holds a count. shouldPrompt is meant to be called
 * once per launch; it counts that launch and measures from the first launch until markShown has
 * run, and from the last prompt after that.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.concurrent.TimeUnit;

/**
 * Counts the launches and the time since the first launch in the preferences named by its key,
 * to decide when the rate prompt shows.
 */
public class RatingCounter {
    public final Preferences prefs;

    public RatingCounter(String key) {
        prefs = Gdx.app.getPreferences(key);
    }

    /**
     * Counts this launch. Before the first prompt it is due once days (in unit) have passed since
     * the first launch and launches launches were counted; after a prompt, once remindDays more
     * have passed and remindLaunches more launches were counted.
     */
    public boolean shouldPrompt(int days, TimeUnit unit, long remindDays, int launches, int remindLaunches) {
        long now = System.currentTimeMillis();
        if (!prefs.contains("first_launch")) {
            // Written only on the first call ever, so the first wait is measured from that launch.
            prefs.putString("first_launch", now + "");
        }
        // The count includes this launch: with launches = 5, the fifth call is the first that can
        // return true.
        int count = prefs.getInteger("launches", 0) + 1;
        prefs.putInteger("launches", count);
        // Flushed before the checks, so this launch stays counted whether or not the prompt shows.
        prefs.flush();
        if (prefs.contains("last_shown")) {
            // After a prompt, days and launches no longer matter: with remindDays 2 in DAYS and
            // remindLaunches 3, the third launch at least two days after the prompt returns true.
            return now - Long.parseLong(prefs.getString("last_shown")) >= unit.toMillis(remindDays) && count >= remindLaunches;
        }
        return now - Long.parseLong(prefs.getString("first_launch")) >= unit.toMillis(days) && count >= launches;
    }

    /** Records a shown prompt: the time and the launch count start again from here. */
    public void markShown() {
        prefs.putString("last_shown", System.currentTimeMillis() + "");
        // With the count at 0, the next shouldPrompt counts 1, so remindLaunches counts only
        // launches since the prompt.
        prefs.putInteger("launches", 0);
        prefs.flush();
    }
}
