/*
 * Builds the castling notice from GameOverDialog's static helpers: a 480-high box, a title, a
 * wrapped explanation, and two buttons stacked at x 360.
 */
package unnamed;

/**
 * Tells the player how castling moved the rook; "don't show again" stops the notice for good.
 */
public class CastlingDialog extends Screen {

    public CastlingDialog(final ChessGame game) {
        GameOverDialog.box(this, game, 480);
        GameOverDialog.text(this, game, "CASTLING", game.font51, 910);
        GameOverDialog.text(this, game, "The king moved two squares towards the rook, and the rook jumped over the king.", game.font31, 820);
        GameOverDialog.button(this, game, "OK", 360, 570, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
        GameOverDialog.button(this, game, "DON'T SHOW AGAIN", 360, 480, new Runnable() {
            @Override
            public void run() {
                // Both buttons hide the dialog; only this one also records the choice on the game,
                // and it does so before hiding.
                game.setCastlingStatusHidden(true);
                hide();
            }
        });
    }
}
