// Stand-in for the screen the engine draws to: the launcher's 720x1280 frame.
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Display {
    public static final int WIDTH = 720, HEIGHT = 1280;
    /** The frame; pixel rows top-down as in AWT, so world y is flipped when drawing. */
    public static BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
    /** "text @ x,y" of every text drawn since the last clear. */
    public static final List<String> texts = new ArrayList<String>();
    /** Maps the coordinates drawn in to world coordinates (the scene graph's parent offsets, set through Batch). */
    public static final AffineTransform transform = new AffineTransform();
    /** World-coordinate clip for everything drawn (a scroll pane's area), or null. */
    public static Rectangle2D clip;

    private Display() {
    }

    public static void reset() {
        image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        texts.clear();
        transform.setToIdentity();
        clip = null;
    }

    public static void clear(float r, float g, float b, float a) {
        Graphics2D g2 = image.createGraphics();
        g2.setComposite(AlphaComposite.Src);
        g2.setColor(new java.awt.Color(c(r), c(g), c(b), c(a)));
        g2.fillRect(0, 0, WIDTH, HEIGHT);
        g2.dispose();
        texts.clear();
    }

    /** A Graphics2D whose user space is world coordinates (y up) under {@link #transform}, clipped to {@link #clip}. Caller disposes. */
    public static Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.translate(0, HEIGHT);
        g.scale(1, -1);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        if (clip != null) {
            g.clip(clip);
        }
        g.transform(transform);
        return g;
    }

    /** A Graphics2D in the frame's own pixels (y down), clipped to {@link #clip}: images are blitted through it. Caller disposes. */
    public static Graphics2D deviceGraphics() {
        Graphics2D g = image.createGraphics();
        if (clip != null) {
            g.clip(new Rectangle2D.Double(clip.getX(), HEIGHT - clip.getY() - clip.getHeight(), clip.getWidth(), clip.getHeight()));
        }
        return g;
    }

    static float c(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
