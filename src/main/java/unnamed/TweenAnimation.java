/*
 * Animates one property of a Sprite linearly, as a TweenBase. to creates a tween with a type and a
 * duration, target sets the end values, begin reads the start values from the sprite, and apply
 * sets the value for a given run time. begin has to run before apply, because apply interpolates
 * from the values begin stored.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Moves one value of an Sprite from where it is at the start to a target.
 * Types: 3 scale x,y; 5 alpha; 8 x.
 */
public class TweenAnimation extends TweenBase<TweenAnimation> {

    public static final int SCALE_XY = 3;
    public static final int ALPHA = 5;
    public static final int X = 8;

    public Sprite target;
    public int type;
    public float[] from = new float[2];
    public float[] to = new float[2];

    public static TweenAnimation to(Object target, int type, float duration) {
        TweenAnimation tween = new TweenAnimation();
        // The target is cast to Sprite, so any other object throws ClassCastException here.
        tween.target = (Sprite) target;
        tween.type = type;
        tween.duration = duration;
        return tween;
    }

    public TweenAnimation target(float v) {
        // Both components are set; ALPHA and X use only the first.
        to[0] = v;
        to[1] = v;
        return this;
    }

    public TweenAnimation target(float x, float y) {
        to[0] = x;
        to[1] = y;
        return this;
    }

    @Override
    public void begin() {
        if (type == SCALE_XY) {
            // Only the components the type uses are read; the other slots keep their old values.
            from[0] = target.getScaleX();
            from[1] = target.getScaleY();
        } else if (type == ALPHA) {
            from[0] = target.getColor().a;
        } else if (type == X) {
            from[0] = target.getX();
        }
    }

    @Override
    public void apply(float runTime) {
        // Progress is linear: moving x from 100 to 300 over 2 seconds, runTime 0.5 gives p 0.25
        // and x 150. A duration of 0 gives p 1, so the value jumps to the target.
        float p = duration > 0 ? runTime / duration : 1;
        float v0 = from[0] + (to[0] - from[0]) * p;
        if (type == SCALE_XY) {
            target.setScale(v0, from[1] + (to[1] - from[1]) * p);
        } else if (type == ALPHA) {
            target.setAlpha(v0);
        } else if (type == X) {
            target.setX(v0);
        }
    }
}
