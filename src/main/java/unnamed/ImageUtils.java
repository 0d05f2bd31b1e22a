/*
 * A separable box blur on a Pixmap. Pixels are copied out as RGBA8888 ints, and each iteration
 * runs a horizontal pass, then a vertical one. The result is written to a new RGBA8888 pixmap,
 * which the caller owns. Repeated box passes give a smoother falloff than one wide pass.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

/** Image helpers: a box blur. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** A new pixmap: the image box-blurred with the given radius, iterations times. */
    public static Pixmap blur(Pixmap pixmap, int radius, int iterations, boolean disposeOriginal) {
        int w = pixmap.getWidth();
        int h = pixmap.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // getPixel returns the colour as an RGBA8888 int, the layout that pass unpacks.
                px[y * w + x] = pixmap.getPixel(x, y);
            }
        }
        for (int i = 0; i < iterations; i++) {
            // The inner pass is horizontal (stepX 1) and the outer one vertical; with radius 0,
            // both copy the pixels unchanged.
            px = pass(pass(px, w, h, radius, 1, 0), w, h, radius, 0, 1);
        }
        // The original is freed only after all its pixels have been read.
        if (disposeOriginal) {
            pixmap.dispose();
        }
        Pixmap out = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out.drawPixel(x, y, px[y * w + x]);
            }
        }
        return out;
    }

    /** One pass over RGBA8888 pixels, averaging radius neighbours on each side along (stepX, stepY). */
    private static int[] pass(int[] px, int w, int h, int radius, int stepX, int stepY) {
        int[] res = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Sums are long, so adding up to 2 * radius + 1 channel values cannot overflow.
                long r = 0;
                long g = 0;
                long b = 0;
                long a = 0;
                int n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x + k * stepX;
                    int sy = y + k * stepY;
                    // Out-of-range neighbours are skipped and n counts only the pixels used, so
                    // edges average fewer pixels rather than darkening. For example, radius 2 at x
                    // 0 uses 3 pixels. k = 0 is always in range, so n is never 0.
                    if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                        int p = px[sy * w + sx];
                        // The unsigned shift keeps red's top bit from sign-extending.
                        r += p >>> 24;
                        g += (p >> 16) & 255;
                        b += (p >> 8) & 255;
                        a += p & 255;
                        n++;
                    }
                }
                // Each channel's average is packed back into the same RGBA8888 order.
                res[y * w + x] = (int) (r / n) << 24 | (int) (g / n) << 16 | (int) (b / n) << 8 | (int) (a / n);
            }
        }
        return res;
    }
}
