package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;
import org.junit.Test;

/** The start screen, the settings it leads to and the languages, driven through the Launcher. */
public class StartScreenTest {

    @Test
    public void loadsThenAsksTheLanguageOnceThenShowsTheMenu() throws Exception {
        GameDriver.RecordingPlatform platform = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(GameDriver.freshDir(), platform, null);
        ChessGame game = d.game;
        d.window.frame();
        StartScreen start = (StartScreen) game.getScreen();
        assertFalse(start.loaded);
        assertNull(game.resources);
        d.window.step(2);
        assertTrue(start.loaded);
        assertNotNull(game.resources);
        assertTrue(game.backgroundMusic.isPlaying());
        assertTrue(platform.calls.containsAll(Arrays.asList(
                "showLoadingScreen", "hideSplash", "onInitializationComplete", "setMuted false")));
        assertTrue(d.shows("Français") && d.shows("Suomi"));

        d.window.tap(360, 360);
        d.window.step(0.5f);
        assertEquals(Language.FRENCH, game.getLanguage());
        assertTrue(d.shows("Contre CPU") && d.shows("2 Joueurs"));
        assertFalse(d.shows("Suomi"));

        d.window.quit();
        d = new GameDriver(d.dir, new DesktopPlatform(), null);
        d.window.step(2);
        assertTrue(d.shows("Contre CPU"));
        assertFalse(d.shows("Suomi"));
    }

    @Test
    public void settingsAreStoredAndPlayStartsTheGameWithThem() throws Exception {
        GameDriver d = new GameDriver(new DesktopPlatform());
        ChessGame game = d.game;
        d.window.tap(360, 520);
        d.window.step(0.5f);
        assertTrue(d.shows("SETTINGS"));
        int sounds = game.winSound.plays;
        d.window.tap(645, 405);
        d.window.tap(645, 405);
        assertEquals("hard", game.getDifficultyLevel());
        assertEquals("a sound only on a change", sounds + 1, game.winSound.plays);
        d.window.tap(655, 235);
        assertTrue(game.isPlayAsBlack());
        d.window.tap(199, 585);
        assertEquals(5, game.getGameTimeInMinutes());
        d.window.tap(338, 758);
        assertEquals(10, game.getMoveTimeInSeconds());
        d.window.tap(535, 975);
        assertEquals("board3", game.getSelectedBoard());

        d.window.tap(360, 1185);
        d.window.step(0.3f);
        assertTrue("PLAY fades first", game.getScreen() instanceof StartScreen);
        for (int i = 0; i < 120 && game.getScreen() != game.resources; i++) d.window.frame();
        assertSame(game.resources, game.getScreen());
        d.window.frame();
        assertTrue(d.shows("5:00"));
        assertTrue(game.resources.vsCpu);
        assertTrue(game.resources.topPlayer.isWhite());
        for (int i = 0; i < 360 && game.resources.moveHistory.isEmpty(); i++) d.window.frame();
        assertEquals("the CPU (white) moves first", Piece.Side.TOP,
                game.resources.moveHistory.get(0).movedPiece.getSide());

        Properties stored = new Properties();
        FileInputStream in = new FileInputStream(new File(d.dir, "prefs/my_chess_game_preferences.properties"));
        stored.load(in);
        in.close();
        assertEquals("hard", stored.getProperty("difficultyLevel"));
        assertEquals("true", stored.getProperty("playAsBlack"));
        assertEquals("5", stored.getProperty("gameTimeInMinutes"));
        assertEquals("10", stored.getProperty("moveTimeInSeconds"));
        assertEquals("board3", stored.getProperty("selected_board"));
    }

    @Test
    public void theChosenLanguagesTextsAndFontsAreUsed() throws Exception {
        GameDriver d = new GameDriver(GameDriver.freshDir(), new DesktopPlatform(), null);
        ChessGame game = d.game;
        d.window.step(2);
        d.window.tap(360, 600);
        d.window.step(0.5f);
        assertSame(game.assets.get("nfont51", BitmapFont.class), game.font51);
        assertTrue(d.shows("Против ЦП"));
        d.window.tap(360, 520);
        d.window.step(0.5f);
        assertTrue(d.shows("НАСТРОЙКИ") && d.shows("Сложность") && d.shows("ИГРАТЬ"));
    }

    @Test
    public void translationFallsBackToTheEnglishText() throws Exception {
        ChessGame game = new GameDriver(new DesktopPlatform()).game;
        assertEquals("PLAY", game.translate(Language.ENGLISH, "PLAY"));
        assertEquals("JOUER", game.translate(Language.FRENCH, "PLAY"));
        assertEquals("no such text", game.translate(Language.FRENCH, "no such text"));
        game.prefs.putString("selected_lang", "KLINGON");
        assertEquals(Language.ENGLISH, game.getLanguage());
        assertEquals("ENGLISH", game.prefs.getString("selected_lang"));
        for (Language language : Language.values()) {
            if (language != Language.ENGLISH) assertNotEquals("SETTINGS", game.translate(language, "SETTINGS"));
        }
    }

    @Test
    public void backOnTheMenuAsksToExit() throws Exception {
        GameDriver d = new GameDriver(new DesktopPlatform());
        d.window.key(4);
        d.window.step(0.5f);
        assertTrue(d.shows("Do you want to exit?"));
    }

    @Test
    public void noAdsIsStoredOnlyWhenThePlatformReportsItPaid() throws Exception {
        GameDriver.RecordingPlatform platform = new GameDriver.RecordingPlatform();
        ChessGame game = new GameDriver(platform).game;
        game.purchaseNoAdsVersion();
        assertTrue(platform.calls.contains("purchaseNoAds"));
        assertFalse(game.isNoAdsPurchased());
        platform.pays = true;
        game.purchaseNoAdsVersion();
        assertTrue(game.isNoAdsPurchased());
    }

    @Test
    public void withoutAPlatformRatingOpensThisGamesPage() throws Exception {
        ChessGame game = new GameDriver().game;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            game.rateGame();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("open: https://play.google.com/store/apps/details?id=com.examplegames.chess"));
    }
}
