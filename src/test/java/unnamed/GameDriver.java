package unnamed;

import java.io.File;
import java.nio.file.Files;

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
        this(Files.createTempDirectory("chess").toFile(), platform);
    }

    public GameDriver(File dir) {
        this(dir, null);
    }

    /** Loads the game (language already chosen) up to the menu. */
    public GameDriver(File dir, PlatformCallbacks platform) {
        this.dir = dir;
        System.setProperty("local.dir", dir.getPath());
        Notifier.queue.clear(); // toasts of an earlier game in this JVM
        game = new ChessGame(platform);
        launcher = new Launcher(game);
        Engine.app.getPreferences("my_chess_game_preferences").putBoolean("lang_selected", true);
        Engine.app.getPreferences("my_chess_game_preferences").flush();
        launcher.step(2);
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
