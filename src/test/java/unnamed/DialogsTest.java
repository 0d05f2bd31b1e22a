/*
 * Drives the game's overlays through GameDriver with taps, keys, drags and window steps, then
 * checks what is shown and which platform calls a RecordingPlatform logged. Key 4 is the back key,
 * and work that touches actors or game state runs on the window's thread through window.run.
 * inView and overlaps decide whether a label is actually on screen rather than merely present in
 * the scene.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;

/** What shows over the game: game over, statistics and rules, in-game menu, back key, rate prompt, toasts, ads. */
public class DialogsTest {

    /**
     * Whether a label showing a text starting with s lies inside the window and inside the scroll
     * panes around it (d.shows also finds the labels scrolled out of view).
     */
    static boolean inView(final GameDriver d, String s) {
        final Label label = d.label(s);
        if (label == null) {
            return false;
        }
        // The result comes back from the window's thread through a one-element array.
        final boolean[] in = new boolean[1];
        d.window.run(new Runnable() {
            @Override
            public void run() {
                Stage stage = label.getStage();
                in[0] = overlaps(label, stage.getRoot(), stage.getWidth(), stage.getHeight());
                // Every enclosing ScrollPane must also overlap the label, so a label scrolled out
                // of a pane counts as out of view.
                for (Actor a = label.getParent(); a != null; a = a.getParent()) {
                    if (a instanceof ScrollPane) {
                        in[0] &= overlaps(label, a, a.getWidth(), a.getHeight());
                    }
                }
            }
        });
        return in[0];
    }

    /** Whether the actor's box overlaps the box of the given size at the area's origin, in stage coordinates. */
    static boolean overlaps(Actor actor, Actor area, float width, float height) {
        Vector2 a0 = actor.localToStageCoordinates(new Vector2(0, 0));
        Vector2 a1 = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
        Vector2 b0 = area.localToStageCoordinates(new Vector2(0, 0));
        Vector2 b1 = area.localToStageCoordinates(new Vector2(width, height));
        // The comparisons are strict, so boxes that only touch, such as x 0..10 against 10..20, do
        // not overlap.
        return a0.x < b1.x && b0.x < a1.x && a0.y < b1.y && b0.y < a1.y;
    }

    @Test
    public void gameOverOnTimeThenNewGame() throws Exception {
        final GameDriver d = new GameDriver();
        // Sets a game time of one minute so the game runs on a clock.
        d.game.setGameTimeInMinutes(1);
        final GameScreen gs = d.start(true, "easy", false);
        d.move(6, 4, 4, 4);
        d.window.pause();
        // Pausing during play saves the game.
        assertTrue(gs.hasSavedGame());
        d.window.run(new Runnable() {
            @Override
            public void run() {
                // The clock is changed on the window's thread, leaving half a second for BOTTOM.
                gs.bottomMinutes = 0;
                gs.bottomSeconds = 0.5f;
            }
        });
        // Steps until the CPU's win shows, bounded by the driver's limit of 10.
        d.until(10, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return d.shows("CPU Won");
            }
        });
        assertTrue(d.shows("On Time"));
        assertEquals(1, d.game.getLosesFromCpu());
        // the finished game is not saved again, and back leaves the dialog shown
        d.window.pause();
        assertFalse(gs.hasSavedGame());
        d.window.key(4);
        assertNotNull(d.popup(GameOverDialog.class));

        d.tapText("NEW GAME");
        d.window.step(0.5f);
        assertNull(d.popup(GameOverDialog.class));
        assertFalse(gs.gameEnded);
        // The new game restores the starting position: the e2 pawn is back and e4 is empty.
        assertNotNull(d.at(6, 4));
        assertNull(d.at(4, 4));
    }

    @Test
    public void statisticsAndRulesScreens() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        GameScreen gs = d.start(true, "easy", false);
        // Set before the screen opens, so the 7 has to reach the drawn figures.
        d.game.setWinFromCpu(7);
        d.window.step(1);
        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.statsButton);
        d.window.step(1);
        assertTrue(d.shows("STATISTICS"));
        // the numbers are drawn with the font: they show, and the wins vs the CPU drawn are 7
        StatisticsScene stats = d.popup(StatisticsScene.class);
        assertTrue(stats.statsVisible);
        assertEquals(7, stats.context.getWinsFromCpu());
        d.window.key(4);
        d.window.step(0.5f);
        assertNull(d.popup(StatisticsScene.class));
        // Closing the statistics with back asks the platform for a fullscreen ad.
        assertTrue(p.calls.contains("showFullscreenAd"));

        p.calls.clear();
        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.helpButton);
        d.window.step(1);
        assertTrue(d.shows("RULES"));
        // The rules text runs past the pane, so BISHOP is found but stays out of view until the
        // drag scrolls it in.
        assertFalse(inView(d, "BISHOP"));
        d.window.drag(360, 1200, 360, 100);
        d.window.step(0.5f);
        assertTrue(inView(d, "BISHOP"));
        d.window.key(4);
        d.window.step(0.5f);
        assertNull(d.popup(RulesScreen.class));
        assertTrue(p.calls.contains("showFullscreenAd"));
    }

    @Test
    public void inGameMenuSoundThemeNoAds() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        GameScreen gs = d.start(true, "easy", false);
        d.window.step(1);
        assertTrue(d.game.isSoundEnabled());
        d.tap(gs.settingsButton);
        d.window.step(1);
        assertTrue(gs.menuExpanded);
        d.tap(gs.volumeOnButton);
        d.window.step(1);
        assertFalse(d.game.isSoundEnabled());
        // Muting is passed on to the platform and also closes the menu.
        assertTrue(p.calls.contains("setMuted true"));
        assertFalse(gs.menuExpanded);

        d.tap(gs.themeButton);
        d.window.step(0.5f);
        // One tap switches the board theme.
        assertEquals("board2", d.game.getSelectedBoard());

        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.noAdsButton);
        d.window.step(1);
        assertTrue(p.calls.contains("purchaseNoAds"));
        // Only the request is sent; nothing is bought, so the banner stays.
        assertFalse(d.game.isNoAdsPurchased());
        assertNotNull(gs.adBanner);
    }

    @Test
    public void backKeyClosesPopupsThenExitDialogThenExit() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        d.window.tap(360, 660); // 2 Player
        d.window.step(0.5f);
        d.window.tap(360, 1185); // PLAY: the game starts while the settings screen is still leaving
        d.window.step(1.5f);
        d.window.key(4);
        d.window.step(0.5f);
        assertTrue(d.shows("Do you want to exit?"));
        d.window.key(4);
        d.window.step(0.5f);
        // A second back press closes the exit dialog again.
        assertNull(d.popup(ExitDialog.class));

        p.ready = true;
        d.window.key(4);
        // When the platform is ready, back asks it for its rate dialog instead of opening the exit
        // dialog.
        assertTrue(p.calls.contains("showRateDialog"));
        assertNull(d.popup(ExitDialog.class));

        p.ready = false;
        d.window.key(4);
        d.window.step(0.5f);
        d.tapText("EXIT");
        assertTrue(p.calls.contains("exitGame"));
        // the application has exited: its window's thread ends
        d.window.thread.join(30000);
        assertFalse(d.window.thread.isAlive());
    }

    @Test
    public void ratePromptAfterDaysAndLaunches() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        final GameDriver d = new GameDriver(p);
        d.window.run(new Runnable() {
            @Override
            public void run() {
                Preferences counts = Gdx.app.getPreferences("com.examplegames.chess");
                // The stored first launch is set four days back and the launch count to 4 before
                // the check runs.
                counts.putString("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4) + "");
                counts.putInteger("launches", 4);
                d.game.maybeShowRating(false);
            }
        });
        d.window.step(0.5f);
        // With those values the prompt shows.
        assertTrue(d.shows("RATE US"));
        d.tapText("RATE NOW");
        d.window.step(0.5f);
        assertTrue(p.calls.contains("rateGame"));
        // RATE NOW passes the request on to the platform and closes the prompt.
        assertNull(d.popup(RatePrompt.class));
    }

    @Test
    public void toastWithoutPlatform() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(true, "easy", false);
        d.window.step(1);
        d.tap(gs.undoButton);
        d.window.step(0.5f);
        // With no move played, undo has nothing to take back, so a toast shows even without a
        // platform.
        assertTrue(d.shows("Sorry, No History Found!"));
        d.window.step(2);
        // The toast has gone after stepping on by 2.
        assertFalse(d.shows("Sorry, No History Found!"));
    }

    @Test
    public void bannerAdAndRewardedVideo() throws Exception {
        final GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        p.video = true;
        final GameDriver d = new GameDriver(p);
        d.window.run(new Runnable() {
            @Override
            public void run() {
                // The banner sprite comes from the skin, read on the window's thread.
                p.ad = d.game.skin.getSprite("ad");
            }
        });
        GameScreen gs = d.start(true, "easy", false);
        d.window.step(1);
        d.tap(gs.adBanner);
        // Tapping the banner asks the platform to open the current ad.
        assertTrue(p.calls.contains("openCurrentAd"));

        // With no undos left, the video button leads to WatchVideoDialog.
        gs.undosLeft = 0;
        d.tap(gs.watchVideoButton);
        d.window.step(0.5f);
        d.tapText("WATCH");
        d.window.step(0.5f);
        assertTrue(p.calls.contains("showInterstitial true"));
        // The ad closes as rewarded, so WatchVideoDialog's callback restores 5 undos, and the
        // dialog has already hidden itself.
        assertEquals(5, gs.undosLeft);
        assertNull(d.popup(WatchVideoDialog.class));
    }
}
