// Stand-in for the engine's screen capture: reads an area of the launcher's frame (Display).
package unnamed;

import java.awt.image.BufferedImage;

public final class ScreenRect {
    private ScreenRect() {
    }

    /** The area x,y,w,h (world, y up) as a canvas with its rows bottom-up, as a frame buffer gives them. */
    public static PixmapCanvas capture(int x, int y, int width, int height) {
        BufferedImage src = Display.image;
        PixmapCanvas out = new PixmapCanvas(width, height, PixmapCanvas.PixelFormat.RGBA8888);
        for (int row = 0; row < height; row++) {
            int sy = Display.HEIGHT - 1 - (y + row);
            for (int col = 0; col < width; col++) {
                int sx = x + col;
                if (sx >= 0 && sy >= 0 && sx < src.getWidth() && sy < src.getHeight()) {
                    out.image.setRGB(col, row, src.getRGB(sx, sy));
                }
            }
        }
        return out;
    }
}
