package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipSerializer<ObjectType> extends NullSafeSerializer<ObjectType> {

    public GzipSerializer(Serializer<ObjectType> serializer) {
        super(serializer);
    }

    @Override
    public final void write(OutputStream os, ObjectType object) throws IOException {
        // A null stream writes nothing.
        if (os != null) {
            GZIPOutputStream gzipOS = null;
            try {
                gzipOS = new GZIPOutputStream(os);
                super.write(gzipOS, object);
                // Closing the gzip stream writes its trailer and also closes the caller's stream;
                // a failure there is passed on, as the data is then incomplete.
                gzipOS.close();
            } finally {
                // After an earlier failure the stream is still closed, quietly.
                StreamUtils.closeQuietly(gzipOS);
            }
        }
    }

    @Override
    public final ObjectType read(InputStream is) throws IOException {
        GZIPInputStream gzipIS = null;
        // A null stream returns null; a stream without a gzip header fails in the constructor with
        // IOException.
        if (is != null) {
            try {
                gzipIS = new GZIPInputStream(is);
                return super.read(gzipIS);
            } finally {
                StreamUtils.closeQuietly(gzipIS);
            }
        }
        return null;
    }
}
