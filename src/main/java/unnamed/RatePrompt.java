/*
 * A popup built with GameOverDialog's helpers: a box, a title, a line of text and two buttons.
 * Both buttons take the prompt off the stage first, and RATE NOW then calls game.rateGame. The
 * back key also closes it, through Screen.onBack.
 */
package unnamed;

/**
 * Asks the player to rate the game: RATE NOW opens the rating, LATER closes the prompt.
 */
public class RatePrompt extends Screen {

    public RatePrompt(final ChessGame game) {
        GameOverDialog.box(this, game, 440);
        GameOverDialog.text(this, game, "RATE US", game.font51, 890);
        GameOverDialog.text(this, game, "If you enjoy playing Chess, please take a moment to rate it.", game.font31, 790);
        GameOverDialog.button(this, game, "RATE NOW", 215, 510, new Runnable() {
            @Override
            public void run() {
                // The prompt is removed before rateGame runs, so it is not left on the stage
                // whatever the rating does.
                hide();
                game.rateGame();
            }
        });
        GameOverDialog.button(this, game, "LATER", 505, 510, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
