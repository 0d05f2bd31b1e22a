/*
 * Runs when the play animation ends. It hides the settings screen, then schedules
 * SaveDifficultyAction 0.25 s later, passing itself so the action can read the screen's game and
 * vsCpu choice.
 */
package unnamed;

public class StartGameRunnable implements Runnable {
    public final SettingsScreen screen;
    public final ChessGame game;
    public final boolean vsCpu;

    public StartGameRunnable(SettingsScreen screen, ChessGame game, boolean vsCpu) {
        this.screen = screen;
        this.game = game;
        this.vsCpu = vsCpu;
    }

    @Override
    public void run() {
        // leave the screen
        screen.hide();

        // start the game after 0.25 seconds
        game.delayedCall(0.25f, new SaveDifficultyAction(StartGameRunnable.this));
    }
}
