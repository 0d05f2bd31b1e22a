/*
 * A toast queue. makeText builds a toast with its time in seconds, and show appends it to the
 * static queue. drawAll is called once per frame inside a begun batch; it advances and draws only
 * the queue's head. Timing uses the frame delta, so a toast's time passes only while drawAll is
 * being called.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * The in-game toast used without a platform: its text on a dark box at the bottom of the screen
 * for its time. Toasts show one after another, counted in frame time.
 */
public class Notifier {
    public static final ArrayList<Notifier> queue = new ArrayList<Notifier>();

    public String text;
    public float seconds;
    public float elapsed;

    public static Notifier makeText(String text, long millis) {
        Notifier notifier = new Notifier();
        notifier.text = text;
        // Milliseconds to seconds; for example, 2000 becomes 2.0.
        notifier.seconds = millis / 1000f;
        return notifier;
    }

    public void show() {
        queue.add(this);
    }

    /** Draws the oldest toast and drops it once its time is up. The batch must be begun. */
    public static void drawAll(Batch batch) {
        if (queue.isEmpty()) {
            return;
        }
        Notifier notifier = queue.get(0);
        notifier.elapsed += Gdx.graphics.getDeltaTime();
        if (notifier.elapsed > notifier.seconds) {
            // Removed on the frame its time runs out, drawing nothing that frame; the next toast
            // starts counting on the following frame.
            queue.remove(0);
            return;
        }
        ChessGame game = (ChessGame) Gdx.app.getApplicationListener();
        BitmapFont font = game.font31;
        GlyphLayout layout = new GlyphLayout(font, notifier.text);
        // The unwrapped width, capped at 600, so longer text wraps onto more lines.
        float width = Math.min(layout.width, 600);
        // Measured again, wrapped to that width, to get the real height.
        layout.setText(font, notifier.text, Color.WHITE, width, Align.center, true);
        float height = layout.height;
        // The box adds 20 on each side, starts at y 150 and reaches 30 above the text's height.
        game.drawDimmedRect(batch, 360 - width / 2 - 20, 150, width + 40, height + 30);
        font.setColor(Color.WHITE);
        // font.draw takes the text's top edge, so 165 + height leaves the text starting 15 above
        // the box's bottom.
        font.draw(batch, notifier.text, 360 - width / 2, 165 + height, width, Align.center, true);
    }
}
