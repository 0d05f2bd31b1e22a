/*
 * Draws a fading banner in three layers: the background sprite, then the game's current ad
 * stretched over the frame's rectangle, then the frame itself. All three use the banner's own
 * alpha. animateIn drives that alpha through a tween run by the given ActionManager, and draw
 * reads it again on every frame.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The house-ad banner of the game screen: its background, the game's current ad (if any) and a
 * frame, all faded in together by animateIn.
 */
public class AdBanner extends Sprite {
    /**
     * Positioned anew on every draw, so only its size is read from outside.
     */
    public final Sprite frame;

    public AdBanner(Sprite bg, Sprite frame) {
        super(bg);
        this.frame = frame;
    }

    /** Fades the banner in from alpha 0 over duration seconds. */
    public void animateIn(float duration, ActionManager manager) {
        // The tween goes from this value to 1, so without this reset a second call would start
        // from whatever alpha was left.
        setAlpha(0);
        TweenAnimation tween = TweenAnimation.to(this, TweenAnimation.ALPHA, duration);
        tween.target(1f);
        tween.start(manager);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        // the ad fills the frame, 20 in from the banner's left and centred in its height
        frame.setPosition(getX() + 20, getY() + (getHeight() - frame.getHeight()) / 2);
        Sprite ad = ((ChessGame) Gdx.app.getApplicationListener()).getCurrentAd();
        if (ad != null) {
            // Tints the batch with the banner's alpha so the ad fades in together with the
            // background.
            batch.setColor(1, 1, 1, getColor().a);
            batch.draw(ad, frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
            // Back to opaque white, or everything drawn later with this batch would stay faded.
            batch.setColor(1, 1, 1, 1);
        }
        // The frame follows the same alpha, so ad, frame and background reach full opacity
        // together.
        frame.setAlpha(getColor().a);
        frame.draw(batch);
    }
}
