/*
 * Turns a Sprite's image into PNG bytes and back. write takes the pixels of the sprite's whole
 * texture, not only the sprite's region, and encodes them with PixmapIO. read buffers the whole
 * stream and decodes it into a new Pixmap, Texture and Sprite, returning null for data that cannot
 * be decoded.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the texture of an image region as PNG and reads it back as a new region.
 */
public class TextureSerializer implements Serializer<Sprite> {

    @Override
    public void write(OutputStream out, Sprite region) throws IOException {
        TextureData data = region.getTexture().getTextureData();
        // Unprepared data has no pixmap yet; prepare loads it so that consumePixmap can return
        // one.
        if (!data.isPrepared()) {
            data.prepare();
        }
        Pixmap pixmap = data.consumePixmap();
        PixmapIO.PNG png = new PixmapIO.PNG();
        // Rows are written in the pixmap's own top-to-bottom order.
        png.setFlipY(false);
        try {
            png.write(out, pixmap);
        } finally {
            png.dispose();
            // disposePixmap tells whether the caller owns the pixmap; a pixmap the texture data
            // keeps is not disposed.
            if (data.disposePixmap()) {
                pixmap.dispose();
            }
        }
    }

    @Override
    public Sprite read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.copy(in, bytes);
        try {
            // The whole stream is buffered first, because Pixmap decodes from a byte array.
            return new Sprite(new Texture(new Pixmap(bytes.toByteArray(), 0, bytes.size())));
        } catch (GdxRuntimeException notAnImage) {
            // Data that cannot be decoded gives null, so callers must check the result.
            return null;
        }
    }
}
