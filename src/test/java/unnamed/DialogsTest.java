package unnamed;

import static org.junit.Assert.*;

import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** What shows over the game: game over, statistics and rules, in-game menu, back key, rate prompt, toasts, ads. */
public class DialogsTest {

    @Test
    public void gameOverOnTimeThenNewGame() throws Exception {
        GameDriver d = new GameDriver();
        d.game.setGameTimeInMinutes(1);
        GameScreen gs = d.start(true, "easy", false);
        d.move(6, 4, 4, 4);
        d.window.pause();
        assertTrue(gs.hasSavedGame());
        gs.bottomMinutes = 0;
        gs.bottomSeconds = 0.5f;
        d.window.step(4);
        assertTrue(d.shows("CPU Won"));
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
        assertNotNull(d.at(6, 4));
        assertNull(d.at(4, 4));
    }

    @Test
    public void statisticsAndRulesScreens() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        GameScreen gs = d.start(true, "easy", false);
        d.game.setWinFromCpu(7);
        d.window.step(1);
        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.statsButton);
        d.window.step(1);
        assertTrue(d.shows("STATISTICS"));
        assertTrue(d.shows("7"));
        d.window.key(4);
        d.window.step(0.5f);
        assertNull(d.popup(StatisticsScene.class));
        assertTrue(p.calls.contains("showFullscreenAd"));

        p.calls.clear();
        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.helpButton);
        d.window.step(1);
        assertTrue(d.shows("RULES"));
        assertFalse(d.shows("BISHOP"));
        d.window.drag(360, 1200, 360, 100);
        d.window.step(0.5f);
        assertTrue(d.shows("BISHOP"));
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
        assertTrue(p.calls.contains("setMuted true"));
        assertFalse(gs.menuExpanded);

        d.tap(gs.themeButton);
        d.window.step(0.5f);
        assertEquals("board2", d.game.getSelectedBoard());

        d.tap(gs.settingsButton);
        d.window.step(1);
        d.tap(gs.noAdsButton);
        d.window.step(1);
        assertTrue(p.calls.contains("purchaseNoAds"));
        assertFalse(d.game.isNoAdsPurchased());
        assertNotNull(gs.adBanner);
    }

    @Test
    public void backKeyClosesPopupsThenExitDialogThenExit() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        d.start(true, "easy", false);
        d.window.step(1);
        d.window.key(4);
        d.window.step(0.5f);
        assertTrue(d.shows("Do you want to exit?"));
        d.window.key(4);
        d.window.step(0.5f);
        assertNull(d.popup(ExitDialog.class));

        p.ready = true;
        d.window.key(4);
        assertTrue(p.calls.contains("showRateDialog"));
        assertNull(d.popup(ExitDialog.class));

        p.ready = false;
        d.window.key(4);
        d.window.step(0.5f);
        d.tapText("EXIT");
        assertTrue(p.calls.contains("exitGame"));
        assertTrue(Engine.app.exited);
    }

    @Test
    public void ratePromptAfterDaysAndLaunches() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(p);
        Preferences counts = Engine.app.getPreferences("com.examplegames.chess");
        counts.putString("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4) + "");
        counts.putInteger("launches", 4);
        d.game.maybeShowRating(false);
        d.window.step(0.5f);
        assertTrue(d.shows("RATE US"));
        d.tapText("RATE NOW");
        d.window.step(0.5f);
        assertTrue(p.calls.contains("rateGame"));
        assertNull(d.popup(RatePrompt.class));
    }

    @Test
    public void toastWithoutPlatform() throws Exception {
        GameDriver d = new GameDriver();
        GameScreen gs = d.start(true, "easy", false);
        d.window.step(1);
        d.tap(gs.undoButton);
        d.window.step(0.5f);
        assertTrue(d.shows("Sorry, No History Found!"));
        d.window.step(2);
        assertFalse(d.shows("Sorry, No History Found!"));
    }

    @Test
    public void bannerAdAndRewardedVideo() throws Exception {
        GameDriver.RecordingPlatform p = new GameDriver.RecordingPlatform();
        p.video = true;
        GameDriver d = new GameDriver(p);
        p.ad = d.game.skin.getImage("ad");
        GameScreen gs = d.start(true, "easy", false);
        d.window.step(1);
        d.tap(gs.adBanner);
        assertTrue(p.calls.contains("openCurrentAd"));

        gs.undosLeft = 0;
        d.tap(gs.watchVideoButton);
        d.window.step(0.5f);
        d.tapText("WATCH");
        d.window.step(0.5f);
        assertTrue(p.calls.contains("showInterstitial true"));
        assertEquals(5, gs.undosLeft);
        assertNull(d.popup(WatchVideoDialog.class));
    }
}
