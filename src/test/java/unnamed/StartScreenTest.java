/*
 * Drives the start screen through the game window: the first-run language picker, the settings
 * panel, translation and its fallbacks, the exit prompt, the no-ads purchase and the rating link.
 * The nested classes stand in where there is no audio device or browser. PlayingMusic and
 * CountingSound keep what a test checks, and PrintingNet prints pages instead of opening them;
 * MoreAppsTest uses it too. Taps use fixed window coordinates of the buttons. Preferences written
 * by one driver are read back by a new driver on the same folder, or straight from the prefs file.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockMusic;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;
import org.junit.Test;

/** The start screen, the settings it leads to and the languages, driven through the game's window. */
public class StartScreenTest {

    /** Music that keeps whether it plays (there is no audio device). */
    static class PlayingMusic extends MockMusic {
        /**
         * Set by play and cleared by pause and stop, so isPlaying tells whether music was started
         * and not stopped since.
         */
        boolean playing;

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void stop() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }

    /** A sound that counts its plays. */
    static class CountingSound extends MockSound {
        int plays;

        @Override
        public long play() {
            // The id each play returns is the new count, so the first play gets 1.
            plays++;
            return plays;
        }
    }

    /** The desktop net, except that a page to open is printed ("open: URI"), as no browser may start. */
    static class PrintingNet implements Net {
        /**
         * The wrapped net; every method but openURI passes straight to it, so HTTP requests still
         * go out.
         */
        final Net net;

        PrintingNet(Net net) {
            this.net = net;
        }

        public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
            net.sendHttpRequest(request, listener);
        }

        public void cancelHttpRequest(HttpRequest request) {
            net.cancelHttpRequest(request);
        }

        public boolean isHttpRequestPending(HttpRequest request) {
            return net.isHttpRequestPending(request);
        }

        public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
            return net.newServerSocket(protocol, hostname, port, hints);
        }

        public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
            return net.newServerSocket(protocol, port, hints);
        }

        public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
            return net.newClientSocket(protocol, host, port, hints);
        }

        public boolean openURI(String uri) {
            // MoreAppsTest and the rating test look for this exact "open: " prefix in captured
            // output.
            System.out.println("open: " + uri);
            // Reports success as if a browser had opened.
            return true;
        }
    }

    @Test
    public void loadsThenAsksTheLanguageOnceThenShowsTheMenu() throws Exception {
        GameDriver.RecordingPlatform platform = new GameDriver.RecordingPlatform();
        GameDriver d = new GameDriver(GameDriver.freshDir(), platform, null);
        final ChessGame game = d.game;
        // the music, loaded last after the fonts, is one that keeps whether it plays
        d.window.run(() -> game.assets.setLoader(Music.class, new MusicLoader(new InternalFileHandleResolver()) {
            @Override
            public Music loadSync(AssetManager manager, String fileName, FileHandle file, MusicParameter parameter) {
                // The real music is still loaded, then disposed at once, and a PlayingMusic takes
                // its place.
                super.loadSync(manager, fileName, file, parameter).dispose();
                return new PlayingMusic();
            }
        }));
        StartScreen start = (StartScreen) game.getScreen();
        // Right after construction nothing is loaded and no game screen exists yet.
        assertFalse(start.loaded);
        assertNull(game.gameScreen);
        d.awaitLoaded();
        assertTrue(start.loaded);
        assertNotNull(game.gameScreen);
        assertTrue(game.backgroundMusic.isPlaying());
        // containsAll ignores order and extra calls; only these four must have happened.
        assertTrue(platform.calls.containsAll(Arrays.asList(
                "showLoadingScreen", "hideSplash", "onInitializationComplete", "setMuted false")));
        assertTrue(d.shows("Français") && d.shows("Suomi"));

        // The tap at 360,360 hits French on the language picker.
        d.window.tap(360, 360);
        d.window.step(0.5f);
        assertEquals(Language.FRENCH, game.getLanguage());
        assertTrue(d.shows("Contre CPU") && d.shows("2 Joueurs"));
        assertFalse(d.shows("Suomi"));

        d.window.quit();
        // A new driver on the same folder reads the chosen language back, so the menu comes up in
        // French without the picker.
        d = new GameDriver(d.dir, new DesktopPlatform(), null);
        d.awaitLoaded();
        assertTrue(d.shows("Contre CPU"));
        assertFalse(d.shows("Suomi"));
    }

    @Test
    public void settingsAreStoredAndPlayStartsTheGameWithThem() throws Exception {
        GameDriver d = new GameDriver(new DesktopPlatform());
        final ChessGame game = d.game;
        final CountingSound win = new CountingSound();
        d.window.run(() -> game.winSound = win);
        d.window.tap(360, 520);
        d.window.step(0.5f);
        assertTrue(d.shows("SETTINGS"));
        int sounds = win.plays;
        // Two taps end on hard, but only one of them changes the level, so the win sound counts a
        // single play.
        d.window.tap(645, 405);
        d.window.tap(645, 405);
        assertEquals("hard", game.getDifficultyLevel());
        assertEquals("a sound only on a change", sounds + 1, win.plays);
        d.window.tap(655, 235);
        assertTrue(game.isPlayAsBlack());
        d.window.tap(199, 585);
        assertEquals(5, game.getGameTimeInMinutes());
        d.window.tap(338, 758);
        assertEquals(10, game.getMoveTimeInSeconds());
        // the boards scroll: the third one is tapped where it is
        d.tap(d.actor(a -> "board3".equals(a.getUserObject())));
        assertEquals("board3", game.getSelectedBoard());

        d.window.tap(360, 1185);
        d.window.step(0.3f);
        // 0.3 s after PLAY, the start screen is still fading out.
        assertTrue("PLAY fades first", game.getScreen() instanceof StartScreen);
        d.until(20, () -> game.getScreen() == game.gameScreen);
        assertSame(game.gameScreen, game.getScreen());
        d.window.frame();
        // the clocks are drawn text: the player's (black, not to move) shows 5:00
        assertTrue(game.getGameTimeInMinutes() > 0 && !game.gameScreen.bottomInCheck && !game.gameScreen.bottomStalemate);
        assertEquals(5, (int) game.gameScreen.bottomMinutes);
        assertEquals(0, (int) game.gameScreen.bottomSeconds);
        assertTrue(game.gameScreen.vsCpu);
        assertTrue(game.gameScreen.topPlayer.isWhite());
        d.until(30, () -> !game.gameScreen.moveHistory.isEmpty());
        // With playAsBlack the CPU is white and on TOP, so the first move in the history belongs
        // to a TOP piece.
        assertEquals("the CPU (white) moves first", Piece.Side.TOP,
                game.gameScreen.moveHistory.get(0).movedPiece.getSide());

        Properties stored = new Properties();
        // The prefs file the settings wrote into the driver's folder.
        FileInputStream in = new FileInputStream(new File(d.dir, "prefs/my_chess_game_preferences"));
        stored.loadFromXML(in); // libGDX keeps preferences as XML properties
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
        d.awaitLoaded();
        // The tap at 360,600 picks Russian, after which game.font51 is the asset loaded as
        // nfont51.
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
        // A text with no translation comes back unchanged.
        assertEquals("no such text", game.translate(Language.FRENCH, "no such text"));
        // An unknown stored language reads as English, and the stored value is rewritten to
        // ENGLISH.
        game.prefs.putString("selected_lang", "KLINGON");
        assertEquals(Language.ENGLISH, game.getLanguage());
        assertEquals("ENGLISH", game.prefs.getString("selected_lang"));
        for (Language language : Language.values()) {
            // Every other language has its own SETTINGS text.
            if (language != Language.ENGLISH) assertNotEquals("SETTINGS", game.translate(language, "SETTINGS"));
        }
    }

    @Test
    public void backOnTheMenuAsksToExit() throws Exception {
        GameDriver d = new GameDriver(new DesktopPlatform());
        // Key code 4 is libGDX's BACK key; half a second later the exit question is on screen.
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
        // The platform was asked but did not pay, so nothing is stored.
        assertFalse(game.isNoAdsPurchased());
        // With pays set, the same purchase is stored.
        platform.pays = true;
        game.purchaseNoAdsVersion();
        assertTrue(game.isNoAdsPurchased());
    }

    @Test
    public void withoutAPlatformRatingOpensThisGamesPage() throws Exception {
        GameDriver d = new GameDriver();
        ChessGame game = d.game;
        // Wrapped so rateGame's page is printed rather than opened.
        d.window.run(() -> Gdx.net = new PrintingNet(Gdx.net));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            game.rateGame();
        } finally {
            // Standard output comes back even if rateGame throws.
            System.setOut(out);
        }
        // The page is the game's store page, named by its package.
        assertTrue(printed.toString().contains("open: https://play.google.com/store/apps/details?id=com.examplegames.chess"));
    }
}
