/*
 * Stream helpers: copy drains one stream into another, closeQuietly closes without raising
 * IOException, and sanitize trims event names and limits their length.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Copies the stream to its end.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads up to 8192 bytes at a time until read reports the end; neither stream is closed or
        // flushed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Closes the stream if there is one, ignoring IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Trims an event name and caps it at 255 characters; null stays null.
     */
    public static String sanitize(String name) {
        if (name == null) {
            return null;
        }
        // Trimming comes before the cap, so leading spaces do not count: a 300-character name
        // keeps its first 255 characters.
        name = name.trim();
        if (name.length() > 255) {
            name = name.substring(0, 255);
        }
        return name;
    }
}
