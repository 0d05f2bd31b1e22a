// Stand-in for the engine's CPU-side image (pixel rows top-down, like a decoded PNG).
package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class PixmapCanvas {
    public enum PixelFormat {RGBA8888, RGB565}

    public enum BlendMode {None, SourceOver}

    public enum PixmapFilter {NearestNeighbour, BiLinear}

    public BufferedImage image;
    public final Color color = new Color(0, 0, 0, 0);
    public BlendMode blending = BlendMode.SourceOver;
    public PixmapFilter filter = PixmapFilter.BiLinear;

    public PixmapCanvas(int width, int height, PixelFormat format) {
        image = new BufferedImage(width, height,
                format == PixelFormat.RGB565 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
    }

    public PixmapCanvas(BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void setBlending(BlendMode mode) {
        blending = mode;
    }

    public void setFilter(PixmapFilter f) {
        filter = f;
    }

    /** Sets the drawing colour only; it does not fill. */
    public void fill(Color c) {
        color.set(c);
    }

    /** Fills the whole image with the drawing colour (no blending). */
    public void fill() {
        int argb = color.awt(1).getRGB();
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
    }

    /** Draws one pixel in the drawing colour. */
    public void drawPoint(int x, int y) {
        plot(x, y);
    }

    /** Fills a circle of the given radius about x,y in the drawing colour. */
    public void setPixel(int cx, int cy, int radius) {
        for (int y = cy - radius; y <= cy + radius; y++) {
            for (int x = cx - radius; x <= cx + radius; x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) {
                    plot(x, y);
                }
            }
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        for (int py = y; py < y + height; py++) {
            for (int px = x; px < x + width; px++) {
                plot(px, py);
            }
        }
    }

    /** The pixel as RGBA8888 (0 where nothing was drawn). */
    public int getPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        int argb = image.getRGB(x, y);
        return (argb << 8) | (argb >>> 24);
    }

    /** Copies src's area into this one's area, scaled. */
    public void drawPixmap(PixmapCanvas src, int srcX, int srcY, int srcWidth, int srcHeight,
                           int dstX, int dstY, int dstWidth, int dstHeight) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, filter == PixmapFilter.BiLinear
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        if (blending == BlendMode.None) {
            g.setComposite(java.awt.AlphaComposite.Src);
        }
        g.drawImage(src.image, dstX, dstY, dstX + dstWidth, dstY + dstHeight,
                srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
        g.dispose();
    }

    public void dispose() {
    }

    private void plot(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return;
        }
        int src = color.awt(1).getRGB();
        float sa = (src >>> 24) / 255f;
        if (blending == BlendMode.None || sa >= 1) {
            image.setRGB(x, y, src);
            return;
        }
        int dst = image.getRGB(x, y);
        float da = (dst >>> 24) / 255f;
        float oa = sa + da * (1 - sa);
        int out = Math.round(oa * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float sc = (src >> shift) & 255, dc = (dst >> shift) & 255;
            int v = oa == 0 ? 0 : Math.round((sc * sa + dc * da * (1 - sa)) / oa);
            out |= v << shift;
        }
        image.setRGB(x, y, out);
    }
}
