/*
 * Runs the game's more-apps bar and more-apps screen against a local MoreAppsServer, or against a
 * proxy that drops every connection. Both are reached by pointing the JVM's http.proxyHost and
 * http.proxyPort at a loopback port. setUp snapshots the properties in KEYS and sends standard
 * output into a buffer, and tearDown puts both back and stops whatever the test opened. start
 * wraps Gdx.net in StartScreenTest.PrintingNet, so a page the game opens shows up as an "open:
 * URI" line in that buffer. Helpers read actors and preferences inside the window's run and pass
 * the results out through a list or a one-element array.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Base64Coder;
import com.mggames.chess.util.Apps;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

/** The more-apps bar and screen against MoreAppsServer, reached only through the JVM proxy setting. */
public class MoreAppsTest {
    /**
     * PKG is the asking game: it names the cache preferences ("tt_" + PKG) and is the source in
     * every click URL.
     */
    static final String PKG = "com.examplegames.chess", SUDOKU = "com.examplegames.sudoku";
    /**
     * These are all the system properties a test may set. After each test every one is restored or
     * cleared, so no proxy or data folder leaks into the next test.
     */
    static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "moreapps.dir", "local.dir"};
    /**
     * A one-app list in the server's JSON shape whose package appears nowhere else, so seeing it
     * in a bar or screen proves the cached list was used.
     */
    static final String CACHED = "[{\"pkg\":\"com.examplegames.cached\",\"app_name\":\"Cached\",\"icon_url\":\"http://apps.example/icons/sudoku.png\"}]";

    /**
     * Holds only the keys that had a value before the test, which is how tearDown tells a restore
     * from a clear.
     */
    final Properties saved = new Properties();
    final PrintStream stdout = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    HttpServer server;
    ServerSocket dead;
    final GameDriver.RecordingPlatform platform = new GameDriver.RecordingPlatform();
    GameDriver d;

    @Before
    public void setUp() {
        // Properties cannot hold null values, so keys that were unset are skipped here and cleared
        // later.
        for (String k : KEYS) if (System.getProperty(k) != null) saved.setProperty(k, System.getProperty(k));
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws IOException {
        System.setOut(stdout);
        if (server != null) server.stop(0);
        if (dead != null) dead.close();
        for (String k : KEYS) {
            if (saved.containsKey(k)) System.setProperty(k, saved.getProperty(k));
            else System.clearProperty(k);
        }
    }

    /**
     * Java's URL connections use these two properties, so every plain http request of the game
     * goes to this loopback port, whatever its host.
     */
    void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    void serve() throws IOException {
        server = MoreAppsServer.start(0);
        proxy(server.getAddress().getPort());
    }

    /** A proxy that takes each connection and closes it: every request fails, none leaves this machine. */
    void deadProxy() throws IOException {
        dead = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until tearDown closes the socket; the IOException that accept then
                // throws is the normal way out.
                try {
                    while (true) dead.accept().close();
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        proxy(dead.getLocalPort());
    }

    /** The game in its window with a fresh local folder and the language chosen; not yet loaded. Pages it opens are printed. */
    void start(Language language) throws IOException {
        d = new GameDriver(GameDriver.freshDir(), platform, language);
        // Replaced inside the window's run and wrapping the net the window set up, so requests
        // still go out but openURI only prints.
        d.window.run(() -> Gdx.net = new StartScreenTest.PrintingNet(Gdx.net));
    }

    /** Lets frames run until the check holds, at most 30 s (network answers come on other threads). */
    void await(BooleanSupplier check) {
        d.until(30, check);
    }

    LocaleUtils bar() {
        return (LocaleUtils) d.actor(a -> a instanceof LocaleUtils);
    }

    /** The more-apps list cache, as the bar reads it. */
    Preferences cache() {
        final List<Preferences> found = new ArrayList<Preferences>();
        d.window.run(() -> found.add(Gdx.app.getPreferences("tt_" + PKG)));
        return found.get(0);
    }

    MoreAppsScreen screen() {
        return d.popup(MoreAppsScreen.class);
    }

    List<String> pkgs(final Group bar) {
        final List<String> list = new ArrayList<String>();
        d.window.run(() -> {
            for (Actor a : bar.getChildren()) {
                // App tiles carry their Apps; other children are told apart by their user object,
                // and String.valueOf turns a missing one into "null". A bar therefore reads like
                // [sudoku, solitaire, more].
                Object o = a instanceof MoreAppsScreen.AppIconButton ? ((MoreAppsScreen.AppIconButton) a).app : a.getUserObject();
                list.add(o instanceof Apps ? ((Apps) o).pkg : String.valueOf(o));
            }
        });
        return list;
    }

    /** Whether a tile of the list still shows its spinner. */
    boolean placeholders(final Group content) {
        final boolean[] spinning = new boolean[1];
        d.window.run(() -> {
            for (Actor a : content.getChildren()) {
                if (a instanceof MoreAppsScreen.AppIconButton && ((MoreAppsScreen.AppIconButton) a).usePlaceholder) spinning[0] = true;
            }
        });
        return spinning[0];
    }

    /** Whether the screen's panel has grown to its full size. */
    boolean shown(final MoreAppsScreen s) {
        final boolean[] grown = new boolean[1];
        // Grown means the stage has no running actions left and its x scale is exactly 1.
        d.window.run(() -> grown[0] = s.stage.getActions().size == 0 && s.stage.getScaleX() == 1);
        return grown[0];
    }

    void tap(Group bar, String pkg) {
        // The child is found by its position in pkgs; a package that is not shown gives index -1,
        // and get throws.
        d.tap(bar.getChildren().get(pkgs(bar).indexOf(pkg)));
    }

    void awaitServerBar() {
        // Two seconds of frames run first. The wait then needs a ready bar that holds apps which
        // did not come from the fallback.
        d.window.step(2);
        await(() -> bar() != null && bar().barReady && bar().apps != null && !bar().usingFallback);
    }

    @Test
    public void barShowsServerAppsAndOpensTheClickUrl() throws Exception {
        serve();
        start(Language.ENGLISH);
        awaitServerBar();
        // checkers is for the exit screen only; the server leaves out the asking game itself
        assertEquals(Arrays.asList(SUDOKU, "com.examplegames.solitaire", "more"), pkgs(bar().bar));
        assertTrue(Gdx.files.local("downloadedIcons/solitaire.png").exists());
        d.window.step(0.1f);
        Label header = d.label("More Fun");
        assertNotNull(header);
        assertEquals("More Fun", header.getText().toString());
        assertTrue(header.isDescendantOf(bar()));
        assertEquals(bar().todayDate(), cache().getString("UPDATE_DATE"));
        tap(bar().bar, SUDOKU);
        // The click URL names the asking game as source, the tapped one as target, and carries the
        // bar's details string; the newline comes from println.
        assertTrue(out.toString().contains("open: http://apps.example/click.php?source=" + PKG + "&target=" + SUDOKU
                + "&details=" + bar().details + "\n"));
    }

    @Test
    public void moreOpensTheScreenWithTheServerListInTheChosenLocale() throws Exception {
        serve();
        start(Language.FINNISH);
        awaitServerBar();
        tap(bar().bar, "more");
        final MoreAppsScreen s = screen();
        // details is URL-safe Base64 (the true flag) of a JSON object carrying the chosen locale.
        assertEquals("{\"LOCALE\":\"fi\"}", Base64Coder.decodeString(s.details, true));
        // Waits for the scroll view and for the checkers icon in moreapp, the one app this list
        // has beyond the bar's.
        await(() -> s.scrollView != null && Gdx.files.local("moreapp/checkers.png").exists());
        final Table content = (Table) s.scrollView.getWidget();
        // "null": the exit button after the apps
        assertEquals(Arrays.asList(SUDOKU, "com.examplegames.solitaire", "com.examplegames.checkers", "null"), pkgs(content));
        // the icons come in on their own requests: a tile still spinning takes no tap; the panel grows in first
        await(() -> !placeholders(content) && shown(s));
        // The screen keeps its list in .moregames in the local folder; the next test shows that a
        // later failed fetch still uses this file.
        assertTrue(Gdx.files.local(".moregames").exists());
        tap(content, SUDOKU);
        // The screen's click URL goes to a different host from the bar's and carries the screen's
        // own details.
        assertTrue(out.toString().contains("open: http://moreapps.example/click.php?source=" + PKG + "&target=" + SUDOKU
                + "&details=" + s.details + "\n"));
        // Key code 4 is libGDX's BACK key.
        d.window.key(4);
        // it shrinks away first
        await(() -> screen() == null);
        assertNull(screen());
    }

    @Test
    public void barUsesTodaysCachedList() throws Exception {
        serve();
        start(Language.ENGLISH);
        // Calendar.MONTH counts from 0. The planted date matches the bar's own form for today, so
        // the cached list is used instead of the running server's list.
        Calendar c = Calendar.getInstance();
        Preferences cache = cache();
        cache.putString("DATA", CACHED);
        cache.putString("UPDATE_DATE", c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR));
        cache.flush();
        awaitServerBar();
        assertEquals(Arrays.asList("com.examplegames.cached", "more"), pkgs(bar().bar));
    }

    @Test
    public void withoutServerTheBarFallsBackAndTheScreenNeedsACachedList() throws Exception {
        deadProxy();
        start(Language.ENGLISH);
        d.window.step(2);
        await(() -> bar() != null && bar().usingFallback);
        // The fetch was retried until retryCount reached 3 before the bar fell back.
        assertEquals(3, bar().retryCount);
        // The fallback bar shows exactly the bar's packageNames, in order.
        assertEquals(Arrays.asList(bar().packageNames), pkgs(bar().bar));
        // a failed first fetch closes the screen
        tap(bar().bar, "more");
        // With no stored list, the screen opens at once and closes itself after the fetch fails.
        assertNotNull(screen());
        await(() -> screen() == null);
        // a cached list shows at once and stays after the failed fetch
        Gdx.files.local(".moregames").writeString(CACHED, false);
        tap(bar().bar, "more");
        d.window.step(0.05f);
        // Within 0.05 s the stored list is already on screen, followed by the exit button.
        assertEquals(Arrays.asList("com.examplegames.cached", "null"), pkgs((Table) screen().scrollView.getWidget()));
        d.window.step(0.5f);
        assertNotNull(screen());
    }

    @Test
    public void barFallsBackOnAnEmptyAnswer() throws Exception {
        File dir = Files.createTempDirectory("moreapps-data").toFile();
        // The data holds only the asking game, which the server leaves out, so the answer is an
        // empty list.
        Files.writeString(new File(dir, "apps.json").toPath(), "[{\"pkg\":\"" + PKG + "\"}]");
        System.setProperty("moreapps.dir", dir.getPath());
        serve();
        start(Language.ENGLISH);
        d.window.step(2);
        await(() -> bar() != null && bar().usingFallback);
        // An empty answer makes the bar fall back without a single retry.
        assertEquals(0, bar().retryCount);
    }

    @Test
    public void anOwnedProductOpensNoPage() throws Exception {
        platform.owned = true;
        serve();
        start(Language.ENGLISH);
        awaitServerBar();
        tap(bar().bar, SUDOKU);
        assertFalse(out.toString().contains("open:"));
    }
}
