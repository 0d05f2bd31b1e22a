/*
 * Builds a two-button dialog with GameOverDialog's layout helpers. Both buttons hide it, and WATCH
 * then asks the game for a rewarded interstitial.
 */
package unnamed;

/**
 * Offered when the undos are used up and a video is loaded: a rewarded video gives the 5 undos
 * back.
 */
public class WatchVideoDialog extends Screen {

    public WatchVideoDialog(final ChessGame game) {
        GameOverDialog.box(this, game, 440);
        GameOverDialog.text(this, game, "NO UNDOS LEFT", game.font51, 890);
        GameOverDialog.text(this, game, "Watch a video to get 5 more undos.", game.font40, 790);
        GameOverDialog.button(this, game, "WATCH", 215, 510, new Runnable() {
            @Override
            public void run() {
                // Hidden before the ad starts, so it is gone whatever the ad's outcome.
                hide();
                game.showInterstitial(true, new AdCallback() {
                    @Override
                    public void onAdClosed(boolean rewarded) {
                        // Undos are set to 5, not added, and only when the ad reports a reward; an
                        // ad closed without one leaves them unchanged.
                        if (rewarded) {
                            game.gameScreen.undosLeft = 5;
                        }
                    }
                });
            }
        });
        GameOverDialog.button(this, game, "CANCEL", 505, 510, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
