package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Writes the texture of an image region as PNG and reads it back as a new region.
 */
public class TextureSerializer implements Serializer<ImageRegion> {

    @Override
    public void write(OutputStream out, ImageRegion region) throws IOException {
        ImageIO.write(region.getTexture().image, "png", out);
    }

    @Override
    public ImageRegion read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        return image == null ? null : new ImageRegion(new Pixmap(image));
    }
}
