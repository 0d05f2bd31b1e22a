/*
 * On completion, copies the chosen vs-CPU flag into the game screen and records the current
 * difficulty as an event. It then starts the game on that screen.
 */
package unnamed;

public class SaveDifficultyAction implements CompletionListener {
    public final StartGameRunnable runnable;

    public SaveDifficultyAction(StartGameRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        // set vs cpu property from settings screen in resource 
        runnable.game.gameScreen.vsCpu = runnable.vsCpu;
        runnable.game.trackEvent("game_difficulty", runnable.game.getDifficultyLevel());
        // The flag is copied before this call, so the game screen already has the mode when it
        // starts.
        runnable.game.startGame(runnable.game.gameScreen);
    }
}
