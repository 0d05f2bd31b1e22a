/*
 * An exit prompt built from GameOverDialog's helpers: a question, then EXIT, which calls
 * game.exitGame, and CANCEL, which only hides the dialog. The two buttons sit side by side at x
 * 215 and 505.
 */
package unnamed;

/**
 * Asks before leaving the game, above the more-apps bar of the exit screen.
 */
public class ExitDialog extends Screen {

    public ExitDialog(final ChessGame game) {
        GameOverDialog.box(this, game, 440);
        GameOverDialog.text(this, game, "Do you want to exit?", game.font51, 800);
        GameOverDialog.button(this, game, "EXIT", 215, 510, new Runnable() {
            @Override
            public void run() {
                game.exitGame();
            }
        });
        GameOverDialog.button(this, game, "CANCEL", 505, 510, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
        // A LocaleUtils actor built with the package string, true and the game's locale info,
        // placed at y 300 below the buttons.
        LocaleUtils bar = new LocaleUtils(game, "com.examplegames.chess", true, game.getLocaleInfo());
        bar.setPosition(0, 300);
        addActor(bar);
    }
}
