package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;

/**
 * The start screen, the settings it leads to and the languages, driven through the Launcher.
 * Tap positions are those of /work/contract/UI.md.
 */
public class StartScreenTest {
    ChessGame game;
    Launcher launcher;
    File local;

    static class RecordingPlatform extends DesktopPlatform {
        final List<String> calls = new ArrayList<String>();
        boolean pays;

        @Override
        void print(String method, Object... args) {
            calls.add(method);
        }

        @Override
        public void purchaseNoAds(CompletionListener onPurchased) {
            super.purchaseNoAds(onPurchased);
            if (pays) onPurchased.onComplete();
        }
    }

    @Before
    public void freshLocalFolder() throws Exception {
        local = Files.createTempDirectory("g2a").toFile();
        System.setProperty("local.dir", local.getPath());
    }

    void start(PlatformCallbacks platform, boolean languageChosen) {
        game = new ChessGame(platform);
        launcher = new Launcher(game);
        if (languageChosen) game.setLangSelected(true);
        launcher.step(2);
    }

    boolean shows(String text) {
        for (String t : launcher.texts()) if (t.startsWith(text + " @")) return true;
        return false;
    }

    @Test
    public void loadsThenAsksTheLanguageOnceThenShowsTheMenu() {
        RecordingPlatform platform = new RecordingPlatform();
        game = new ChessGame(platform);
        launcher = new Launcher(game);
        launcher.frame();
        StartScreen start = (StartScreen) game.getScreen();
        assertFalse(start.loaded);
        assertNull(game.resources);
        launcher.step(2);
        assertTrue(start.loaded);
        assertNotNull(game.resources);
        assertTrue(game.backgroundMusic.isPlaying());
        assertTrue(platform.calls.containsAll(java.util.Arrays.asList(
                "showLoadingScreen", "hideSplash", "onInitializationComplete", "setMuted")));
        assertTrue(shows("Français") && shows("Suomi"));

        launcher.tap(360, 360);
        launcher.step(0.5f);
        assertEquals(Language.FRENCH, game.getLanguage());
        assertTrue(shows("Contre CPU") && shows("2 Joueurs"));
        assertFalse(shows("Suomi"));

        launcher.quit();
        start(new DesktopPlatform(), false);
        assertTrue(shows("Contre CPU"));
        assertFalse(shows("Suomi"));
    }

    @Test
    public void settingsAreStoredAndPlayStartsTheGameWithThem() throws Exception {
        start(new DesktopPlatform(), true);
        launcher.tap(360, 520);
        launcher.step(0.5f);
        assertTrue(shows("SETTINGS"));
        int sounds = game.winSound.plays;
        launcher.tap(645, 405);
        launcher.tap(645, 405);
        assertEquals("hard", game.getDifficultyLevel());
        assertEquals("a sound only on a change", sounds + 1, game.winSound.plays);
        launcher.tap(655, 235);
        assertTrue(game.isPlayAsBlack());
        launcher.tap(199, 585);
        assertEquals(5, game.getGameTimeInMinutes());
        launcher.tap(338, 758);
        assertEquals(10, game.getMoveTimeInSeconds());
        launcher.tap(535, 975);
        assertEquals("board3", game.getSelectedBoard());

        launcher.tap(360, 1185);
        launcher.step(0.3f);
        assertTrue("PLAY fades first", game.getScreen() instanceof StartScreen);
        for (int i = 0; i < 120 && game.getScreen() != game.resources; i++) launcher.frame();
        assertSame(game.resources, game.getScreen());
        launcher.frame();
        assertTrue(shows("5:00"));
        assertTrue(game.resources.vsCpu);
        assertTrue(game.resources.topPlayer.isWhite());
        for (int i = 0; i < 360 && game.resources.moveHistory.isEmpty(); i++) launcher.frame();
        assertEquals("the CPU (white) moves first", Piece.Side.TOP,
                game.resources.moveHistory.get(0).movedPiece.getSide());

        Properties stored = new Properties();
        FileInputStream in = new FileInputStream(new File(local, "prefs/my_chess_game_preferences.properties"));
        stored.load(in);
        in.close();
        assertEquals("hard", stored.getProperty("difficultyLevel"));
        assertEquals("true", stored.getProperty("playAsBlack"));
        assertEquals("5", stored.getProperty("gameTimeInMinutes"));
        assertEquals("10", stored.getProperty("moveTimeInSeconds"));
        assertEquals("board3", stored.getProperty("selected_board"));
    }

    @Test
    public void theChosenLanguagesTextsAndFontsAreUsed() {
        start(new DesktopPlatform(), false);
        launcher.tap(360, 600);
        launcher.step(0.5f);
        assertSame(game.assets.get("nfont51", BitmapFont.class), game.font51);
        assertTrue(shows("Против ЦП"));
        launcher.tap(360, 520);
        launcher.step(0.5f);
        assertTrue(shows("НАСТРОЙКИ") && shows("Сложность") && shows("ИГРАТЬ"));
    }

    @Test
    public void translationFallsBackToTheEnglishText() {
        start(new DesktopPlatform(), true);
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
    public void backOnTheMenuAsksToExit() {
        start(new DesktopPlatform(), true);
        launcher.key(4);
        launcher.step(0.5f);
        assertTrue(shows("Do you want to exit?"));
    }

    @Test
    public void noAdsIsStoredOnlyWhenThePlatformReportsItPaid() {
        RecordingPlatform platform = new RecordingPlatform();
        start(platform, true);
        game.purchaseNoAdsVersion();
        assertTrue(platform.calls.contains("purchaseNoAds"));
        assertFalse(game.isNoAdsPurchased());
        platform.pays = true;
        game.purchaseNoAdsVersion();
        assertTrue(game.isNoAdsPurchased());
    }

    @Test
    public void withoutAPlatformThereIsNoAdAndRatingOpensThisGamesPage() {
        start(null, true);
        assertNull(game.getCurrentAd());
        game.openCurrentAd();
        game.purchaseNoAdsVersion();
        assertFalse(game.isNoAdsPurchased());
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
