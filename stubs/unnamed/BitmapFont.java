// Stand-in for the engine's bitmap font: draws text with an AWT font into the launcher's frame (Display).
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapFont {
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    static {
        MEASURE.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        MEASURE.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public final Font font;
    public final FontMetrics metrics;
    public final Color color = new Color(1, 1, 1, 1);
    public final float capHeight;
    private final ImageRegion region = new ImageRegion(new Pixmap(1, 1, PixmapCanvas.PixelFormat.RGBA8888));

    public BitmapFont(Font font) {
        this.font = font;
        metrics = MEASURE.getFontMetrics(font);
        capHeight = (float) font.createGlyphVector(MEASURE.getFontRenderContext(), "H").getVisualBounds().getHeight();
    }

    public BitmapFont(FileHandle ttf, int size) {
        this(load(ttf, size));
    }

    /** Each TTF is read once per JVM; every size derives from it. */
    private static final java.util.Map<String, Font> LOADED = new java.util.HashMap<String, Font>();

    private static synchronized Font load(FileHandle ttf, int size) {
        Font base = LOADED.get(ttf.file().getAbsolutePath());
        if (base == null) {
            try {
                InputStream in = ttf.read();
                try {
                    base = Font.createFont(Font.TRUETYPE_FONT, in);
                } finally {
                    in.close();
                }
            } catch (IOException | FontFormatException ex) {
                throw new RuntimeException("Cannot load font: " + ttf, ex);
            }
            LOADED.put(ttf.file().getAbsolutePath(), base);
        }
        return base.deriveFont((float) size);
    }

    /** Draws text whose top (cap height) is at y; lines split at '\n'. */
    public void draw(Batch batch, String text, float x, float y) {
        draw(batch, text, x, y, 0, Align.left, false);
    }

    /** As draw(batch,text,x,y), each line aligned within targetWidth and, with wrap, broken at spaces to fit it. */
    public void draw(Batch batch, String text, float x, float y, float targetWidth, int halign, boolean wrap) {
        float alpha = Display.c(color.a * batch.getColor().a);
        if (alpha <= 0) {
            return;
        }
        // recorded unless invisible or clipped away (the middle of its first line is outside the clip)
        Point2D world = Display.transform.transform(new Point2D.Float(x, y), null);
        Point2D mid = Display.transform.transform(new Point2D.Float(x, y - capHeight / 2), null);
        if (Display.clip == null || (mid.getY() >= Display.clip.getMinY() && mid.getY() <= Display.clip.getMaxY())) {
            Display.texts.add(text + " @ " + Math.round(world.getX()) + "," + Math.round(world.getY()));
        }
        Graphics2D g = Display.graphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.setColor(new java.awt.Color(Display.c(color.r), Display.c(color.g), Display.c(color.b)));
        g.setFont(font);
        float baseline = y - capHeight;
        for (String line : lines(text, wrap ? targetWidth : 0)) {
            float lineX = x;
            if ((halign & Align.left) == 0) {
                float free = targetWidth - getTextWidth(line);
                lineX += (halign & Align.right) != 0 ? free : free / 2;
            }
            // world y is up: flip back for the glyphs
            Graphics2D lg = (Graphics2D) g.create();
            lg.translate(lineX, baseline);
            lg.scale(1, -1);
            lg.drawString(line, 0, 0);
            lg.dispose();
            baseline -= getLineHeight();
        }
        g.dispose();
    }

    /** The lines of text, split at '\n' and, for wrapWidth > 0, between words to fit wrapWidth. */
    public List<String> lines(String text, float wrapWidth) {
        List<String> out = new ArrayList<String>();
        for (String para : text.split("\n", -1)) {
            if (wrapWidth <= 0) {
                out.add(para);
                continue;
            }
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && getTextWidth(next) > wrapWidth) {
                    out.add(line);
                    line = word;
                } else {
                    line = next;
                }
            }
            out.add(line);
        }
        return out;
    }

    public float getTextWidth(String line) {
        return (float) font.getStringBounds(line, MEASURE.getFontRenderContext()).getWidth();
    }

    /** Height from the top of the first line (cap height) to the lowest descent of the last line. */
    public float getTextHeight(String text, float wrapWidth) {
        return capHeight + (lines(text, wrapWidth).size() - 1) * getLineHeight() + metrics.getDescent();
    }

    public void setColor(Color c) {
        color.set(c);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public Color getColor() {
        return color;
    }

    public float getLineHeight() {
        return metrics.getHeight();
    }

    public float getCapHeight() {
        return capHeight;
    }

    /** The glyph page: the stand-in has none to show, so a 1x1 texture whose filter callers may set. */
    public ImageRegion getRegion() {
        return region;
    }

    public void dispose() {
    }
}
