package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the real game in the stand-in launcher with a fresh (or given) local folder. */
public class GameDriver {
    public final File dir;
    public final ChessGame game;
    public final Launcher launcher;
    /** Seconds move() lets pass after its taps. */
    public float wait = 1.5f;

    public GameDriver() throws Exception {
        this((PlatformCallbacks) null);
    }

    public GameDriver(PlatformCallbacks platform) throws Exception {
        this(freshDir(), platform);
    }

    public GameDriver(File dir) {
        this(dir, null);
    }

    /** Loads the game (language already chosen) up to the menu. */
    public GameDriver(File dir, PlatformCallbacks platform) {
        this(dir, platform, Language.ENGLISH);
        launcher.step(2);
    }

    /** The game in the launcher, not yet loaded; the player has chosen the language unless it is null. */
    public GameDriver(File dir, PlatformCallbacks platform, Language language) {
        this.dir = dir;
        System.setProperty("local.dir", dir.getPath());
        Notifier.queue.clear(); // toasts of an earlier game in this JVM
        game = new ChessGame(platform);
        launcher = new Launcher(game);
        if (language == null) return;
        game.prefs.putString("selected_lang", language.name());
        game.setLangSelected(true);
    }

    public static File freshDir() throws IOException {
        return Files.createTempDirectory("chess").toFile();
    }

    /** A desktop platform that records its requests ("method first-argument"); it can pay, be ready, own, have a video and an ad. */
    public static class RecordingPlatform extends DesktopPlatform {
        public final List<String> calls = new ArrayList<String>();
        public boolean pays, ready, owned, video;
        public ImageRegion ad;

        @Override
        void print(String method, Object... args) {
            calls.add(args.length > 0 ? method + " " + args[0] : method);
        }

        @Override
        public void purchaseNoAds(CompletionListener onPurchased) {
            super.purchaseNoAds(onPurchased);
            if (pays) onPurchased.onComplete();
        }

        @Override
        public boolean isPlatformReady() {
            super.isPlatformReady();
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
            return video;
        }

        @Override
        public void showInterstitial(boolean force, AdCallback listener) {
            super.showInterstitial(force, listener);
            if (video) listener.onAdClosed(true);
        }

        @Override
        public ImageRegion getCurrentAd() {
            return ad;
        }
    }

    /** Starts a game as SaveDifficultyAction does, after the settings are stored. */
    public GameScreen start(boolean vsCpu, String difficulty, boolean playAsBlack) {
        game.setDifficultyLevel(difficulty);
        game.setPlayAsBlack(playAsBlack);
        game.resources.vsCpu = vsCpu;
        game.startGame(game.resources);
        return game.resources;
    }

    /** Taps the centre of tile (row, column): x = 46 + 78 column, world y = 927 - 78 row. */
    public void tapTile(int row, int column) {
        launcher.tap(85 + 78 * column, 314 + 78 * row);
    }

    public void dragTile(int row, int column, int toRow, int toColumn) {
        launcher.drag(85 + 78 * column, 314 + 78 * row, 85 + 78 * toColumn, 314 + 78 * toRow);
    }

    /** Taps the piece, then its destination, and lets wait seconds pass (the move, a CPU reply). */
    public void move(int row, int column, int toRow, int toColumn) {
        tapTile(row, column);
        tapTile(toRow, toColumn);
        launcher.step(wait);
    }

    /** Taps the middle of a HUD image (world coordinates). */
    public void tap(ImageRegion r) {
        launcher.tap((int) (r.getX() + r.getWidth() / 2), (int) (1280 - r.getY() - r.getHeight() / 2));
    }

    /** Taps the middle of an actor on the stage. */
    public void tap(Actor a) {
        float[] p = a.stageToLocalCoordinates(0, 0);
        launcher.tap((int) (a.getWidth() / 2 - p[0]), (int) (1280 - a.getHeight() / 2 + p[1]));
    }

    /** Taps the first line of a text drawn in the last frame. */
    public void tapText(String text) {
        for (String t : launcher.texts()) {
            if (t.startsWith(text + " @ ")) {
                String[] xy = t.substring(text.length() + 3).split(",");
                launcher.tap(Integer.parseInt(xy[0]) + 8, 1290 - Integer.parseInt(xy[1]));
                return;
            }
        }
        fail("not shown: " + text);
    }

    public Piece at(int row, int column) {
        return game.resources.board2.board[row][column].getPiece();
    }

    /** The shown popup of the given class, or null. */
    public <T> T popup(Class<T> type) {
        for (Actor a : game.stage.getActors()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /** Whether a text starting with s was drawn in the last frame. */
    public boolean shows(String s) {
        for (String t : launcher.texts()) {
            if (t.startsWith(s + " @")) return true;
        }
        return false;
    }

    /**
     * Puts a position on the running game's board: 8 rows from row 0 (TOP's back rank), letters
     * KQRNBP for BOTTOM, lower case for TOP, '.' empty.
     */
    public void setup(String... rows) {
        Board.pieces.clear();
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                char ch = rows[r].charAt(c);
                BoardTile tile = game.resources.board2.board[r][c];
                tile.setPiece(null);
                tile.setOccupied(ch != '.');
                if (ch == '.') continue;
                Piece p = Piece.create(Piece.PieceType.values()["KQRNBP".indexOf(Character.toUpperCase(ch))], r, c,
                        Character.isUpperCase(ch) ? Piece.Side.BOTTOM : Piece.Side.TOP, null);
                tile.setPiece(p);
                Board.pieces.add(p);
            }
        }
        game.resources.hints.clear();
    }
}
