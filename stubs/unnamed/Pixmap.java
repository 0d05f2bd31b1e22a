// Stand-in for the engine's texture: holds the image's pixels for drawing into the frame.
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Pixmap {
    public enum Filter {Linear, Nearest}

    public BufferedImage image;
    public Filter minFilter = Filter.Nearest, magFilter = Filter.Nearest;

    public Pixmap(FileHandle png) {
        this(read(png.read(), png));
    }

    public Pixmap(BufferedImage image) {
        this.image = image;
    }

    public Pixmap(PixmapCanvas canvas) {
        BufferedImage src = canvas.image;
        image = new BufferedImage(src.getWidth(), src.getHeight(), src.getType());
        image.setData(src.getData());
    }

    public Pixmap(int width, int height, PixmapCanvas.PixelFormat format) {
        this(new PixmapCanvas(width, height, format));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void setFilter(Filter min, Filter mag) {
        minFilter = min;
        magFilter = mag;
    }

    static BufferedImage read(InputStream in, Object name) {
        try {
            try {
                BufferedImage img = ImageIO.read(in);
                if (img == null) {
                    throw new IOException("not an image");
                }
                return img;
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            throw new RuntimeException("Cannot read image " + name + ": " + ex.getMessage(), ex);
        }
    }

    public void dispose() {
    }
}
