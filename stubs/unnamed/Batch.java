// Stand-in for the engine's sprite batch: paints regions and textures into the launcher's frame (Display).
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class Batch {
    public final Color color = new Color(1, 1, 1, 1);
    public boolean drawing;

    public void begin() {
        drawing = true;
    }

    public void end() {
        drawing = false;
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void setProjectionMatrix(Matrix4 matrix) {
    }

    public void dispose() {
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

    /** Shifts every later draw (of any batch, shapes too) by dx,dy in the current coordinates; undone by the opposite call. */
    public void translate(float dx, float dy) {
        Display.transform.translate(dx, dy);
    }

    /** Scales every later draw about the current origin; undone by the opposite call. */
    public void scale(float sx, float sy) {
        Display.transform.scale(sx, sy);
    }

    /** Clips later draws to x,y,w,h in the current coordinates (one level). */
    public void clip(float x, float y, float w, float h) {
        Display.clip = Display.transform.createTransformedShape(new Rectangle2D.Float(x, y, w, h)).getBounds2D();
    }

    public void unclip() {
        Display.clip = null;
    }

    public void draw(TextureSlice region, float x, float y, float width, float height) {
        draw(region, x, y, 0, 0, width, height, 1, 1, 0, 1);
    }

    public void draw(TextureSlice region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, 1);
    }

    public void draw(Pixmap texture, float x, float y, float width, float height) {
        draw(new TextureSlice(texture), x, y, width, height);
    }

    /** Scaled about the origin (a negative scale mirrors); alpha times the batch alpha; rotation is not rebuilt. */
    void draw(TextureSlice region, float x, float y, float originX, float originY, float width, float height,
              float scaleX, float scaleY, float rotation, float alpha) {
        float a = Display.c(alpha * color.a);
        if (region.texture == null || a <= 0) {
            return;
        }
        float left = x + originX - originX * scaleX, bottom = y + originY - originY * scaleY;
        // corners to world coordinates, then to the frame's rows (y down), so the image is blitted without a transform
        double[] p = {left, bottom + height * scaleY, left + width * scaleX, bottom};
        Display.transform.transform(p, 0, p, 0, 2);
        int dx1 = (int) Math.round(p[0]), dx2 = (int) Math.round(p[2]);
        int dy1 = (int) Math.round(Display.HEIGHT - p[1]), dy2 = (int) Math.round(Display.HEIGHT - p[3]);
        int sx1 = region.regionX, sx2 = region.regionX + region.regionWidth;
        int sy1 = region.regionY, sy2 = region.regionY + region.regionHeight;
        if (region.flipX) {
            int t = sx1; sx1 = sx2; sx2 = t;
        }
        if (region.flipY) {
            int t = sy1; sy1 = sy2; sy2 = t;
        }
        Graphics2D g = Display.deviceGraphics();
        if (Math.abs(dx2 - dx1) != Math.abs(sx2 - sx1) || Math.abs(dy2 - dy1) != Math.abs(sy2 - sy1)) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        if (a < 1) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
        }
        // the region's top row goes to the top edge (dy1)
        g.drawImage(region.texture.image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        g.dispose();
    }
}
