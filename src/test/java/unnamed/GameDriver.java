/*
 * Drives the real chess game for tests by building the game, optionally writing the chosen
 * language into its preferences, and opening it in a Window. The Window's own thread runs the
 * libGDX loop, with local files redirected into a per-driver folder. Test code stays on its own
 * thread and reaches the game only through Window.run, which posts work to the game thread and
 * blocks until a frame has run it; tap, drag, key and step all build on it. Helpers such as start,
 * move, setup and tapText turn rows, columns and texts into window pixels or direct board edits,
 * and until and busy poll game state between frames.
 */
package unnamed;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: the real game in a libGDX window (under Xvfb) with a fresh (or given) local folder. */
public class GameDriver {
    /**
     * Folder that receives the game's local files and preferences; freshDir gives an empty
     * temporary one.
     */
    public final File dir;
    public final ChessGame game;
    /**
     * Built last, after game, because opening it starts the thread that runs that game.
     */
    public final Window window;
    /** Seconds move() lets pass after its taps. */
    public float wait = 1.5f;

    public GameDriver() throws Exception {
        // The cast picks the PlatformCallbacks constructor; a bare null would be ambiguous with
        // the File one.
        this((PlatformCallbacks) null);
    }

    public GameDriver(PlatformCallbacks platform) throws Exception {
        this(freshDir(), platform);
    }

    /**
     * Uses the folder as it is, so any files and preferences already in it are what the game
     * finds.
     */
    public GameDriver(File dir) {
        this(dir, null);
    }

    /** Loads the game (language already chosen) up to the menu. */
    public GameDriver(File dir, PlatformCallbacks platform) {
        this(dir, platform, Language.ENGLISH);
        // Fails the test if the start screen has not loaded within 60 seconds.
        awaitLoaded();
        // Half a second more of frames after loading, before the caller starts tapping.
        window.step(0.5f);
    }

    /** The game in a window, loading; the player has chosen the language unless it is null. */
    public GameDriver(File dir, PlatformCallbacks platform, final Language language) {
        this.dir = dir;
        // Notifier.queue is static, so without this, toasts left by an earlier driver would make
        // shows() match old text.
        Notifier.queue.clear(); // toasts of an earlier game in this JVM
        // Anonymous subclass so the language goes into the preferences right after the game's own
        // create has run, on the game thread.
        game = new ChessGame(platform) {
            @Override
            public void create() {
                super.create();
                // With null, the preferences are left as the folder holds them.
                if (language != null) {
                    prefs.putString("selected_lang", language.name());
                    setLangSelected(true);
                }
            }
        };
        // Returns once the game thread has started and answered one posted runnable.
        window = new Window(game, dir);
    }

    /** Lets the start screen load its assets. */
    public void awaitLoaded() {
        // Polls between 0.05-second frames until the screen is a StartScreen whose loaded flag is
        // set.
        until(60, () -> game.getScreen() instanceof StartScreen && ((StartScreen) game.getScreen()).loaded);
    }

    public static File freshDir() throws IOException {
        // Each call gives a new empty folder under the system temp directory, prefixed chess;
        // nothing here deletes it.
        return java.nio.file.Files.createTempDirectory("chess").toFile();
    }

    /** A desktop platform that records its requests ("method first-argument"); it can pay, be ready, own, have a video and an ad. */
    public static class RecordingPlatform extends DesktopPlatform {
        public final List<String> calls = new ArrayList<String>();
        public boolean pays, ready, owned, video;
        public Sprite ad;

        /**
         * Requests land here instead of being printed: method "m" with arguments ("a", 2) is
         * stored as "m a", and with no arguments as "m"; only the first argument is kept.
         */
        @Override
        void print(String method, Object... args) {
            calls.add(args.length > 0 ? method + " " + args[0] : method);
        }

        @Override
        public void purchaseNoAds(CompletionListener onPurchased) {
            super.purchaseNoAds(onPurchased);
            // With pays set, the listener runs at once inside the call; otherwise it is never
            // called.
            if (pays) onPurchased.onComplete();
        }

        @Override
        public boolean isPlatformReady() {
            super.isPlatformReady();
            // The super call is made only so the request is recorded; its answer is dropped in
            // favour of the flag.
            return ready;
        }

        @Override
        public boolean isProductOwned(String productId) {
            super.isProductOwned(productId);
            return owned;
        }

        @Override
        public boolean isBannerLoaded(boolean force) {
            super.isBannerLoaded(force);
            // Answers with the video flag, the same flag that makes showInterstitial close the ad.
            return video;
        }

        @Override
        public void showInterstitial(boolean force, AdCallback listener) {
            super.showInterstitial(force, listener);
            // With video set, the callback reports a closed ad with true at once; otherwise the
            // listener is never called.
            if (video) listener.onAdClosed(true);
        }

        @Override
        public Sprite getCurrentAd() {
            // No super call, so this request is never recorded; null unless a test sets ad.
            return ad;
        }
    }

    /** Starts a game as SaveDifficultyAction does, after the settings are stored. */
    public GameScreen start(final boolean vsCpu, String difficulty, boolean playAsBlack) {
        // Settings are stored from the test thread before the start is posted, so startGame sees
        // them.
        game.setDifficultyLevel(difficulty);
        game.setPlayAsBlack(playAsBlack);
        // vsCpu and startGame run on the game thread, and this returns after that frame.
        window.run(new Runnable() {
            @Override
            public void run() {
                game.gameScreen.vsCpu = vsCpu;
                game.startGame(game.gameScreen);
            }
        });
        return game.gameScreen;
    }

    /** Taps the centre of tile (row, column): x = 46 + 78 column, world y = 927 - 78 row. */
    public void tapTile(int row, int column) {
        // Window pixels with y down: row 0 column 0 is (85, 314) and row 7 column 7 is (631, 860).
        window.tap(85 + 78 * column, 314 + 78 * row);
    }

    public void dragTile(int row, int column, int toRow, int toColumn) {
        // Same centres as tapTile, with the drag's eight moves spaced along the straight line
        // between them.
        window.drag(85 + 78 * column, 314 + 78 * row, 85 + 78 * toColumn, 314 + 78 * toRow);
    }

    /** Lets frames run until the condition holds, for at most the given seconds; fails if it never does. */
    public void until(float seconds, BooleanSupplier condition) {
        // Wall-clock seconds, so slow frames reduce how many polls fit before the deadline.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // A condition that already holds returns at once, without running a frame.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("not reached in " + seconds + " s");
            window.step(0.05f);
        }
    }

    /** Taps the piece, then its destination, and lets wait seconds pass (the move, a CPU reply). */
    public void move(int row, int column, int toRow, int toColumn) {
        // Ply count before the taps, so busy can tell whether this move was recorded and a CPU
        // reply is due.
        int before = game.gameScreen.moveHistory.size();
        tapTile(row, column);
        tapTile(toRow, toColumn);
        // A fixed wait first, then busy is polled for at most 10 more seconds; reaching that limit
        // does not fail the test.
        window.step(wait);
        long end = System.currentTimeMillis() + 10000;
        while (busy(before) && System.currentTimeMillis() < end) {
            window.step(0.05f);
        }
    }

    /** Whether a tile still slides, or the CPU has yet to answer a move made since before plies: slow frames take longer. */
    boolean busy(int before) {
        GameScreen gs = game.gameScreen;
        // A tile with actions still queued counts as busy.
        for (BoardTile[] row : gs.chessBoard.board) {
            for (BoardTile tile : row) {
                if (tile.hasActions()) return true;
            }
        }
        // Otherwise busy only in a CPU game with topToMove set and the game not over, after a ply
        // was added: before 4 and a history of 5 means the reply is pending.
        return gs.vsCpu && gs.topToMove && !gs.gameEnded && gs.moveHistory.size() > before;
    }

    /** Taps the middle of a HUD image (world coordinates). */
    public void tap(Sprite r) {
        // Sprites use world y up and the window is 1280 high, so a sprite at y 100 and 40 tall is
        // tapped at window y 1280 - 100 - 20 = 1160.
        window.tap((int) (r.getX() + r.getWidth() / 2), (int) (1280 - r.getY() - r.getHeight() / 2));
    }

    /** Taps the middle of an actor on the stage. */
    public void tap(Actor a) {
        // The centre in the actor's own space, converted to stage coordinates, then flipped the
        // same way as for sprites.
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        window.tap((int) p.x, (int) (1280 - p.y));
    }

    /** Taps the label (or button) that shows the text. */
    public void tapText(String text) {
        Label label = label(text);
        // fail throws, so tap is reached only when a label was found.
        if (label == null) fail("not shown: " + text);
        tap(label);
    }

    /** The first shown label whose text starts with s, or null. */
    public Label label(final String s) {
        // Prefix match: label("Play") also finds a label reading "Play again".
        return (Label) actor(a -> a instanceof Label && ((Label) a).getText().toString().startsWith(s));
    }

    /** The first shown actor on the stage that matches, or null. */
    public Actor actor(final Predicate<Actor> matches) {
        final Actor[] found = new Actor[1];
        // The search runs on the game thread between frames; the array carries the result out of
        // the lambda.
        window.run(() -> found[0] = find(game.stage.getRoot(), matches));
        return found[0];
    }

    static Actor find(Actor actor, Predicate<Actor> matches) {
        // A hidden actor hides its whole subtree: neither it nor its children are searched.
        if (!actor.isVisible()) return null;
        if (matches.test(actor)) return actor;
        // Depth first, children in stage order, so the first match in that order wins.
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    public Piece at(int row, int column) {
        // Whatever the tile holds; put stores null on '.' tiles.
        return game.gameScreen.chessBoard.board[row][column].getPiece();
    }

    /** The shown popup of the given class, or null. */
    public <T> T popup(Class<T> type) {
        // Looks only at the stage root's direct children, returning the first match in order.
        for (Actor a : game.stage.getActors()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /** Whether a label on the stage or a toast shows a text starting with s. */
    public boolean shows(String s) {
        // Iterates a copy of the shared queue, so changes made to it meanwhile do not disturb the
        // loop.
        for (Notifier toast : new ArrayList<Notifier>(Notifier.queue)) {
            if (toast.text.startsWith(s)) return true;
        }
        return label(s) != null;
    }

    /**
     * Puts a position on the running game's board: 8 rows from row 0 (TOP's back rank), letters
     * KQRNBP for BOTTOM, lower case for TOP, '.' empty.
     */
    public void setup(final String... rows) {
        window.run(new Runnable() {
            @Override
            public void run() {
                put(rows);
            }
        });
    }

    /**
     * Needs at least 8 rows of at least 8 characters each; called only on the game thread, through
     * setup.
     */
    void put(String... rows) {
        // Board.pieces is static and is rebuilt to list exactly the pieces placed below.
        Board.pieces.clear();
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                char ch = rows[r].charAt(c);
                BoardTile tile = game.gameScreen.chessBoard.board[r][c];
                // Every tile is cleared first, so no piece from the running game stays behind.
                tile.setPiece(null);
                tile.setOccupied(ch != '.');
                if (ch == '.') continue;
                // The index into KQRNBP picks the PieceType by declaration order: 'q' gives index
                // 1 on the TOP side; a letter outside the string gives -1 and an exception.
                Piece p = Piece.create(Piece.PieceType.values()["KQRNBP".indexOf(Character.toUpperCase(ch))], r, c,
                        Character.isUpperCase(ch) ? Piece.Side.BOTTOM : Piece.Side.TOP, null);
                tile.setPiece(p);
                Board.pieces.add(p);
            }
        }
        // Hints from the previous position are dropped.
        game.gameScreen.hints.clear();
    }

    /**
     * The game's libGDX window, run on its own thread; each call waits for the frame that carries it
     * out. Local files go to the driver's folder, preferences too.
     */
    public static class Window {
        public final Thread thread;
        /**
         * Set by the game thread in createFiles while the constructor polls it; volatile so the
         * test thread sees the write.
         */
        public volatile Lwjgl3Application app;

        /** The open window: one at a time, as GLFW runs on one thread; the last one is closed when the tests end. */
        static Window open;

        static {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (open != null) open.quit();
                }
            }));
        }

        public Window(final ChessGame game, final File dir) {
            // Closing the previous window and waiting for its thread keeps to one window at a
            // time.
            if (open != null) open.quit();
            open = this;
            final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(720, 1280);
            config.setResizable(false);
            config.setForegroundFPS(60);
            config.disableAudio(true);
            // Preferences go under dir/prefs/ as absolute files, so each driver's folder holds its
            // own.
            config.setPreferencesConfig(dir.getPath() + "/prefs/", FileType.Absolute);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The application constructor runs the main loop and returns only when the
                    // window closes, hence the separate thread.
                    new Lwjgl3Application(game, config) {
                        @Override
                        protected Files createFiles() {
                            // createFiles is called early in the application's constructor, which
                            // is the first point where this object can be published.
                            app = this;
                            return new LocalFolderFiles(dir);
                        }
                    };
                }
            });
            thread.start();
            // Waits up to 30 seconds, in 10 ms sleeps, for the game thread to publish app.
            long end = System.currentTimeMillis() + 30000;
            while (app == null && System.currentTimeMillis() < end) {
                sleep(10);
            }
            // One full frame, so that posted runnables are being run before the constructor
            // returns.
            frame();
        }

        /** Runs r on the game's thread after a frame and waits for it; what r throws is thrown here. */
        public void run(final Runnable r) {
            // The latch and one-slot array carry completion and any throwable from the game thread
            // back to this one.
            final CountDownLatch done = new CountDownLatch(1);
            final Throwable[] failure = new Throwable[1];
            app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } catch (Throwable e) {
                        // Catching Throwable keeps an assertion failure inside r out of the game
                        // loop; it is rethrown on the test thread instead.
                        failure[0] = e;
                    } finally {
                        done.countDown();
                    }
                }
            });
            try {
                // A 60-second limit turns an unanswered game thread into a test failure instead of
                // a hang.
                if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("the game's thread did not answer");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Unchecked failures are rethrown as they are, keeping their type and stack trace.
            if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
            if (failure[0] != null) throw (Error) failure[0];
        }

        /** Waits for the next frame. */
        public void frame() {
            // An empty runnable: returning means the game thread has reached its next round of
            // posted runnables.
            run(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /** Lets the game run for about the given seconds. */
        public void step(float seconds) {
            // Sleeps on the test thread while the game runs its own frames, at up to 60 per
            // second, then syncs with one more.
            sleep((long) (seconds * 1000));
            frame();
        }

        /** Touch down and up at a window pixel (origin top-left, y down). */
        public void tap(final int x, final int y) {
            run(new Runnable() {
                @Override
                public void run() {
                    // Pointer 0 and button 0 go straight to the current input processor; down and
                    // up arrive in the same frame.
                    Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
                    Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
                }
            });
        }

        /** Touch down, moves in 8 steps of a frame each, up. */
        public void drag(final int x1, final int y1, final int x2, final int y2) {
            run(new Runnable() {
                @Override
                public void run() {
                    Gdx.input.getInputProcessor().touchDown(x1, y1, 0, 0);
                }
            });
            // Each step is its own run, so every move lands in a later frame; integer steps from
            // (0,0) to (100,50) go (12,6), (25,12) and so on up to (100,50).
            for (int i = 1; i <= 8; i++) {
                final int x = x1 + (x2 - x1) * i / 8;
                final int y = y1 + (y2 - y1) * i / 8;
                run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.input.getInputProcessor().touchDragged(x, y, 0);
                    }
                });
            }
            run(new Runnable() {
                @Override
                public void run() {
                    // Released at the end point, which the last move reached exactly, since i = 8
                    // gives x2, y2.
                    Gdx.input.getInputProcessor().touchUp(x2, y2, 0, 0);
                }
            });
        }

        /** Key down and up (4 is back). */
        public void key(final int keycode) {
            run(new Runnable() {
                @Override
                public void run() {
                    Gdx.input.getInputProcessor().keyDown(keycode);
                    Gdx.input.getInputProcessor().keyUp(keycode);
                }
            });
        }

        /** The application's pause, as when the window is minimized (the game saves on pause). */
        public void pause() {
            run(new Runnable() {
                @Override
                public void run() {
                    // Calls the listener directly; the window itself is not minimized.
                    app.getApplicationListener().pause();
                }
            });
        }

        public void resume() {
            run(new Runnable() {
                @Override
                public void run() {
                    app.getApplicationListener().resume();
                }
            });
        }

        /** Closes the window: the game pauses and is disposed. */
        public void quit() {
            // exit only asks the loop to stop; join waits up to 30 seconds for the thread and
            // returns quietly if it is still running then.
            app.exit();
            try {
                thread.join(30000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        static void sleep(long ms) {
            // Interruption becomes an AssertionError, so callers need no checked exception.
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The desktop files with the local ones in a given folder. */
    static class LocalFolderFiles implements Files {
        /**
         * Everything but local files goes to the standard desktop implementation.
         */
        final Files files = new Lwjgl3Files();
        final File dir;

        LocalFolderFiles(File dir) {
            this.dir = dir;
        }

        public FileHandle getFileHandle(String path, FileType type) {
            // Local handles asked for by type go through local() as well, so both routes land in
            // dir.
            return type == FileType.Local ? local(path) : files.getFileHandle(path, type);
        }

        public FileHandle classpath(String path) {
            return files.classpath(path);
        }

        public FileHandle internal(String path) {
            return files.internal(path);
        }

        public FileHandle external(String path) {
            return files.external(path);
        }

        public FileHandle absolute(String path) {
            return files.absolute(path);
        }

        public FileHandle local(String path) {
            // local("a/b.txt") becomes the absolute file dir/a/b.txt; the handle is of Absolute
            // type, not Local.
            return files.absolute(new File(dir, path).getPath());
        }

        public String getExternalStoragePath() {
            return files.getExternalStoragePath();
        }

        public boolean isExternalStorageAvailable() {
            return true;
        }

        public String getLocalStoragePath() {
            return dir.getPath() + File.separator;
        }

        public boolean isLocalStorageAvailable() {
            return true;
        }
    }
}
