/*
 * Draws a filled progress bar with its own ShapeRenderer, either horizontal or vertical. An
 * optional track colour is drawn underneath. draw pauses the caller's Batch, turns on alpha
 * blending and draws both rectangles. It then restarts the batch, so it must be called between
 * batch.begin() and batch.end(). The setters only store values, and nothing is drawn until draw
 * runs.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar {
    public static final Color DEFAULT_TRACK = new Color(0.5f, 0.5f, 0.5f, 1);
    public static final Color DEFAULT_BAR = new Color(0, 0.8f, 0, 1);

    public float percent;
    public float posX;
    public float posY;
    public float currentLength;
    /**
     * Defaults: a bar 100 units long and 5 thick.
     */
    public float length = 100, thickness = 5;
    public boolean vertical;
    public ShapeRenderer shapeRenderer;
    public Color
        trackColor,
        barColor;

    public ProgressBar() {
        shapeRenderer = new ShapeRenderer();
        // The track shares the static DEFAULT_TRACK instance itself; only the bar colour is
        // copied.
        this.trackColor = DEFAULT_TRACK;
        // a copy: setColor must not recolour the default
        this.barColor = new Color(DEFAULT_BAR);
        shapeRenderer.setColor(barColor);
    }

    /**
     * The bar's size comes from percent on each call. Horizontal: length 100 and percent 40 give a
     * bar 40 long on a 100-long track. Vertical: the filled height is thickness * percent / 100,
     * so thickness 5 and percent 50 give 2.5.
     */
    public void draw (Batch batch, OrthographicCamera dc) {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Drawing uses the camera's combined matrix, so posX and posY are in that camera's world
        // units.
        shapeRenderer.setProjectionMatrix(dc.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        if (!vertical) {
            currentLength = length * (percent/100);
            // A null track colour draws only the bar.
            if (trackColor != null) {
                shapeRenderer.setColor(trackColor);
                shapeRenderer.rect(posX, posY, length, thickness);
            }
            shapeRenderer.setColor(barColor);
            shapeRenderer.rect(posX, posY, currentLength, thickness);
        }
        else {
            currentLength = thickness * (percent/100);
            if (trackColor != null) {
                shapeRenderer.setColor(trackColor);
                shapeRenderer.rect(posX, posY, length, thickness);
            }

            shapeRenderer.setColor(barColor);
            shapeRenderer.rect(posX, posY, length, currentLength);
        }

        shapeRenderer.end();
        batch.begin();
    }

    /**
     * Copies c into the existing barColor; a null colour prints an error and leaves the colour as
     * it was.
     */
    public void setColor(Color c) {
        if (c == null) {
            System.err.println("color can't be null or empty.");
            return;
        }
        barColor.set(c);
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Values above 100 are capped at 100; any other value is stored as given.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        if (percent > 100)
            this.percent = 100;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setVertical(boolean vert) {
        vertical = vert;
    }

    public void setLength(float length) {
        this.length = length;
    }
}
