// Stand-in for the engine's image helpers: a box blur.
package unnamed;

import java.awt.image.BufferedImage;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** A new canvas: the image box-blurred with the given radius, iterations times. */
    public static PixmapCanvas blur(PixmapCanvas canvas, int radius, int iterations, boolean disposeOriginal) {
        BufferedImage img = pass(canvas.image, 0, 1, 0);
        for (int i = 0; i < iterations; i++) {
            img = pass(pass(img, radius, 1, 0), radius, 0, 1);
        }
        if (disposeOriginal) {
            canvas.dispose();
        }
        return new PixmapCanvas(img);
    }

    private static BufferedImage pass(BufferedImage src, int radius, int stepX, int stepY) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        int[] res = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x + k * stepX, sy = y + k * stepY;
                    if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                        int p = px[sy * w + sx];
                        a += p >>> 24;
                        r += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                        n++;
                    }
                }
                res[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        out.setRGB(0, 0, w, h, res, 0, w);
        return out;
    }
}
