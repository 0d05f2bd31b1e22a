/*
 * The contract TextureSerializer implements; both methods may throw IOException from the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes one object of type T to a stream and reads it back.
 */
public interface Serializer<T> {
    void write(OutputStream out, T object) throws IOException;

    T read(InputStream in) throws IOException;
}
