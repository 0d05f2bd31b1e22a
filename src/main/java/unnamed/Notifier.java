package unnamed;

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
        notifier.elapsed += Engine.graphics.getDeltaTime();
        if (notifier.elapsed > notifier.seconds) {
            queue.remove(0);
            return;
        }
        ChessGame game = (ChessGame) Engine.app.getGame();
        BitmapFont font = game.font31;
        float width = Math.min(font.getTextWidth(notifier.text), 600);
        float height = font.getTextHeight(notifier.text, width);
        game.drawDimmedRect(batch, 360 - width / 2 - 20, 150, width + 40, height + 30);
        font.setColor(Color.WHITE);
        font.draw(batch, notifier.text, 360 - width / 2, 165 + height, width, Align.center, true);
    }
}
